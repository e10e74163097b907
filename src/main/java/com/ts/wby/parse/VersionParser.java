/*
 * Reads an update-check response into a ChatBean, reusing its profile fields as slots for version
 * data, so callers must read the version back through those same getters.
 */
package com.ts.wby.parse;

import com.ts.wby.bean.chat.ChatBean;
import com.ts.wby.support.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser {
    private static VersionParser instance = null;

    private VersionParser() {
    }

    public static VersionParser getInstance() {
        if (instance == null) {
            synchronized (VersionParser.class) {
                if (instance == null) {
                    instance = new VersionParser();
                }
            }
        }

        return instance;
    }

    /**
     * 解析版本更新的信息
     *
     * @param json 要解析的json
     * @return 包装后的版本更新的Bean
     */
    public static ChatBean parseVersion(String json) {
        // A response that is not a JSON object throws, so callers cannot take it for an empty one.
        ChatBean versionBean = new ChatBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Mapping: version_code goes to nickname, version_msg to signature, size to sex,
            // apk_name to avatar and download_url to location; missing string keys become empty
            // strings.
            versionBean.setNickname(jsonObject.optString("version_code", ""));
            versionBean.setSignature(jsonObject.optString("version_msg", ""));
            // The size is read as text with default "0" and then converted by CommonUtils.toInt.
            versionBean.setSex(CommonUtils.toInt(jsonObject.optString("size", "0")));
            versionBean.setAvatar(jsonObject.optString("apk_name", ""));
            versionBean.setLocation(jsonObject.optString("download_url", ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        return versionBean;
    }
}
