/*
 * Builds request signatures from a RequestParams' string fields. Names are sorted so hash-map
 * order does not matter, the pairs are concatenated with the secret, and the result is MD5-hashed.
 * One format joins name=value pairs with & and returns lowercase hex; the other prefixes the key,
 * joins bare names and values, and returns uppercase hex.
 */
package com.a.a.sign;

import android.annotation.SuppressLint;

import com.app.core.util.LogConfig;
import com.a.a.http.request.RequestParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("DefaultLocale")
public final class SignatureBuilder {

    public static String sign(String appSecret, RequestParams params) {
        // Names come from a map, so duplicates cannot occur and the lookup by name below is
        // unambiguous.
        List<BasicNameValuePair> list = params.toNameValuePairs();
        final int size = list.size();
        String[] keys = new String[size];
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < size; i++) {
            BasicNameValuePair nameValuePair = list.get(i);
            keys[i] = nameValuePair.getName();
            map.put(keys[i], nameValuePair.getValue());
        }
        // Uses String natural order, which is case-sensitive: "B" sorts before "a".
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(keys[i]);
            sb.append("=");
            sb.append(map.get(keys[i]));
            sb.append("&");
        }
        // logged before the secret is appended
        LogConfig.debug("test", "s="+sb);
        sb.append(appSecret);

        String s = sb.toString();

        String str = Md5Util.md5(s);

        // Example: a=1 and b=2 with secret S hash "a=1&b=2&S", and the hex is returned in
        // lowercase.
        return str.toLowerCase();
    }

    public static String sign(String appKey, String appSecret, RequestParams params) {
        List<BasicNameValuePair> list = params.toNameValuePairs();
        final int size = list.size();
        String[] keys = new String[size];
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < size; i++) {
            BasicNameValuePair nameValuePair = list.get(i);
            keys[i] = nameValuePair.getName();
            map.put(keys[i], nameValuePair.getValue());
        }
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        // Example: key K with fields b=2 and a=1 and secret S hashes "Ka1b2S", with no separators
        // between names and values.
        sb.append(appKey);
        for (int i = 0; i < size; i++) {
            sb.append(keys[i]);
            sb.append(map.get(keys[i]));
        }
        // logged before the secret is appended
        LogConfig.debug("test", "s="+sb);
        sb.append(appSecret);

        String s = sb.toString();

        String str = Md5Util.md5(s);

        // Uppercase already matches Md5Util's output, so this form keeps the hex as produced.
        return str.toUpperCase();
    }


}
