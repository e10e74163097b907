// Stand-in for the Weibo SDK's Oauth2AccessToken under its obfuscated name com.sina.weibo.sdk.a.b.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {

    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    /** parseAccessToken(bundle) */
    public static b a(Bundle values) {
        b accessToken = new b();
        accessToken.a(values.getString("uid"));
        accessToken.b(values.getString("access_token"));
        accessToken.c(values.getString("refresh_token"));
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
            accessToken.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        }
        return accessToken;
    }

    /** isSessionValid() */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    /** setUid */
    public void a(String uid) {
        this.uid = uid;
    }

    /** setToken */
    public void b(String token) {
        this.token = token;
    }

    /** setRefreshToken */
    public void c(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** setExpiresTime */
    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** getUid */
    public String b() {
        return uid;
    }

    /** getToken */
    public String c() {
        return token;
    }

    /** getRefreshToken */
    public String d() {
        return refreshToken;
    }

    /** getExpiresTime */
    public long e() {
        return expiresTime;
    }

    /** toString() */
    public String f() {
        return "uid: " + uid + ", access_token: " + token + ", refresh_token: " + refreshToken
                + ", expires_in: " + expiresTime;
    }
}
