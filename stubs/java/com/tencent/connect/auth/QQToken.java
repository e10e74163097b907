// Stand-in for the QQ open SDK's QQToken: the app id, openid and access token of a sign-in.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** Nothing reads the token back here, so it is not kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }
}
