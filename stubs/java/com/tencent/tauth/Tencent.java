// Stand-in for the QQ open SDK's Tencent entry point: login grants authorisation at once to an
// identity made up from the app id (one openid per app id, a new access token each time) and
// answers through the caller's listener on the main thread, as the SDK's auth screen would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The activity and scope are ignored, the return is always 0, and onError and onCancel are
     * never called.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", UUID.nameUUIDFromBytes(token.getAppId().getBytes()).toString()
                    .replace("-", "").toUpperCase());
            json.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            json.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(json);
            }
        });
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in starts no activity, so no result comes back.
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
