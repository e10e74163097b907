// Stand-in for the QQ open SDK's UserInfo: getUserInfo answers on the main thread with a profile
// made up from the token's openid (a nickname, empty picture URLs and place).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject json = new JSONObject();
        try {
            // The made-up reply has no msg or gender fields, which the SDK's user-info reply
            // carries.
            json.put("ret", 0);
            json.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
            json.put("figureurl_qq_1", "");
            json.put("figureurl_qq_2", "");
            json.put("province", "");
            json.put("city", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(json);
            }
        });
    }
}
