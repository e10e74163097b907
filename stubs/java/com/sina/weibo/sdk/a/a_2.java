// Stand-in for the Weibo SDK's AuthInfo under its obfuscated name com.sina.weibo.sdk.a.a_2: the
// app key, redirect URL and scope of a sign-in.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {

    private final String appKey;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
