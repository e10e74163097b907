/*
 * Handles the QQ login callback. On completion it reads openid, access_token and expires_in from
 * the JSON and stores the openid in the static LoginActivity.qqOpenId. The token and openid go to
 * the activity's mTencent client only when all three are non-empty. It then shows the loading
 * state and requests the user's profile through a QqUserInfoListener, which finishes the login. If
 * a key is missing, the JSONException hides loading, shows a toast and returns before the profile
 * request.
 */
package com.ts.wby.ui.account;

import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ts.wby.support.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class QqLoginListener。qq回调监听类
 */
final class QqLoginListener implements IUiListener {
    final LoginActivity loginActivity;

    /**
     * 获取用户openId
     * 
     * @param object 回调的json对象
     */
    public final void onComplete(Object object) {
        JSONObject json = null;
        try {
            new StringBuilder("qqJson---->").append(object.toString());
            json = (JSONObject) object;
            LoginActivity.qqOpenId = json.getString("openid");
            String accessToken = json.getString("access_token");
            String expiresIn = json.getString("expires_in");
            if (!TextUtils.isEmpty(accessToken)
                    && !TextUtils.isEmpty(expiresIn)
                    && !TextUtils.isEmpty(LoginActivity.qqOpenId)) {
                // The expiry is passed on as the string received, without conversion.
                loginActivity.mTencent.setAccessToken(accessToken, expiresIn);
                loginActivity.mTencent.setOpenId(LoginActivity.qqOpenId);
            }
            loginActivity.showLoading();
        } catch (JSONException e) {
            loginActivity.hideLoading();
            ToastUtils.showLongToast(loginActivity, "登录失败，请重试");// 登录失败，请重试
            e.printStackTrace();
            return;
        }
        // 获取qqToken
        final QQToken qqToken = loginActivity.mTencent.getQQToken();
        UserInfo info = new UserInfo(loginActivity.getApplicationContext(),
                qqToken);
        // 获取qq用户详细信息
        info.getUserInfo(new QqUserInfoListener(this, qqToken));
    }

    public final void onError(UiError error) {
        ToastUtils.showShortToast(loginActivity.getApplicationContext(),
                "未知错误");
    }

    public final void onCancel() {
        loginActivity.hideLoading();
        ToastUtils.showLongToast(loginActivity, "已取消授权登录");
    }

    QqLoginListener(LoginActivity activity) {
       
        loginActivity = activity;
    }

    /**
     * The byte argument is ignored; this overload only delegates to the one-argument constructor.
     */
    QqLoginListener(LoginActivity activity, byte ignored) {
        this(activity);
    }
   
}
