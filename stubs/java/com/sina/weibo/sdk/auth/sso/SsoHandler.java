// Stand-in for the Weibo SDK's SsoHandler: authorising grants at once to an identity made up from
// the app key (one uid per app key, new tokens each time) and answers the caller's listener on the
// main thread with the Bundle the SDK gives (uid, access_token, expires_in, refresh_token).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    private final String appKey;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        appKey = authInfo.getAppKey();
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        // The uid is the app key's hash cut to its low 30 bits plus 1000000000, so always ten
        // digits; Weibo returns the signed-in user's uid.
        values.putString("uid", String.valueOf(1000000000 + (appKey.hashCode() & 0x3fffffff)));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        values.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // The stand-in starts no activity, so no result comes back.
    }
}
