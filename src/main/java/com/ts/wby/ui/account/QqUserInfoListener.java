/*
 * Receives the QQ profile requested by QqLoginListener and completes the third-party login. It
 * takes the avatar URL, nickname, province and city with optString, which yields an empty string
 * when a key is absent. The user id is the openid from the held token rather than from the
 * response. It passes these to setThirdPartyInfo with type "1" and then calls loginByThirdParty.
 * Any exception, error or cancel callback hides the loading state.
 */
package com.ts.wby.ui.account;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ts.wby.support.ToastUtils;

import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {
    final QqLoginListener parent;

    public final void onComplete(Object response) {
        new StringBuilder("qq userJson---->").append(response.toString());
        JSONObject json;
        try {
            // Parsing toString() accepts the response whether it arrives as a JSONObject or as its
            // JSON text.
            json = new JSONObject(response.toString());
            String picUrl = json.optString("figureurl_qq_2");
            String nickName = json.optString("nickname");
            String userId = token.getOpenId();
            String province = json.optString("province");
            String city = json.optString("city");
            parent.loginActivity.setThirdPartyInfo("1", userId, nickName, province, city,
                    picUrl);
            parent.loginActivity.loginByThirdParty();
        } catch (Exception e) {
            parent.loginActivity.hideLoading();
            e.printStackTrace();
        }
    }

    public final void onError(UiError error) {
        parent.loginActivity.hideLoading();
        new StringBuilder("获取QQ用户信息出错:")
                .append(error.errorMessage);
        ToastUtils.showLongToast(parent.loginActivity, "获取用户信息出错，登录失败，请稍后重试");
    }

    public final void onCancel() {
        parent.loginActivity.hideLoading();
    }

    /**
     * This is the token that was current when the profile request was made. It supplies the user
     * id.
     */
    private final QQToken token;

    /**
     * @param qqlogin
     * @param qqtoken
     */
    QqUserInfoListener(QqLoginListener qqlogin, QQToken qqtoken) {
        this.parent = qqlogin;
        token = qqtoken;
    }
}
