// Stand-in for the Tencent XG push SDK's XGPushManager, for WBYApplication's registerPush/setAlias
// (account) and setPushTag (tag). There is no push service here: it keeps what it was asked, the
// account (null once unregistered) and the tags, as the service would; results reach the receiver
// only as the broadcasts described in XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The SDK's manager exposes no public account or tags fields; here they are the only record of
 * registerPush and setTag.
 */
public final class XGPushManager {

    /** The account this device is registered under; null when none or unregistered. */
    public static String account;
    /** The tags set on this device. */
    public static final Set<String> tags = new LinkedHashSet<String>();

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
    }

    public static void setTag(Context context, String tagName) {
        tags.add(tagName);
    }
}
