/*
 * Receives the result of the Weibo OAuth flow started from LoginActivity. On completion it parses
 * the returned bundle into the activity's weiboToken. A valid session is saved to the
 * "com_weibo_sdk_android" preferences, a success toast is shown and fetchWeiboUser is called. An
 * invalid session only shows a failure toast. Cancellation and SDK exceptions also just show
 * toasts, so no login continues from them.
 */
package com.ts.wby.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.ts.chat.R;
import com.ts.wby.support.ToastUtils;

/**
 * Class LoginWeiboAuthListener 微博认证授权回调类。
 */
final class LoginWeiboAuthListener implements WeiboAuthListener {
    final LoginActivity loginActivity;

    LoginWeiboAuthListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 用户取消微博授权时被调用。
     */
    public final void onCancel() {
        ToastUtils.showShortToast(loginActivity, R.string.login_cancel);
    }

    /**
     * 认证完成
     */
    public final void onComplete(Bundle values) {
        loginActivity.weiboToken = Oauth2AccessToken.parseAccessToken(values);
        // weiboToken is assigned before this check, so the activity holds the parsed token even
        // when the session is invalid.
        if (loginActivity.weiboToken.isSessionValid()) {
            // 保存新浪微博参数
            Context context = loginActivity;
            Oauth2AccessToken token = loginActivity.weiboToken;
            if (context != null && token != null) {
                // The uid, both tokens and the expiry are written together, and commit() stores
                // them synchronously before the user fetch starts.
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "com_weibo_sdk_android", Context.MODE_APPEND).edit();
                editor.putString("uid", token.getUid());
                editor.putString("access_token", token.getToken());
                editor.putString("refresh_token", token.getRefreshToken());
                editor.putLong("expires_in", token.getExpiresTime());
                editor.commit();
            }
            ToastUtils.showShortToast(loginActivity, R.string.login_success);
            loginActivity.weiboToken.toString();
            loginActivity.fetchWeiboUser();
        } else {// 失败
            // An unsuccessful result may carry a "code" entry. It is appended to the toast only
            // when it is non-empty; otherwise only the generic failure string is shown.
            String code = values.getString("code");
            String message = loginActivity
                    .getString(R.string.weibo_login_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\n您的应用可能不是正版\n错误代码:" + code;
            }
            ToastUtils.showShortToast(loginActivity, message);
        }

    }

    /**
     * 认证失败
     */
    public final void onWeiboException(WeiboException e) {
        // The exception message is shown as is in a short toast.
        ToastUtils.showShortToast(loginActivity,
                "Auth exception : " + e.getMessage());
    }
}
