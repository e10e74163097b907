// Stand-in for the Tencent XG push SDK's XGPushManager, for WBYApplication's registerPush/setAlias
// (account) and setPushTag (tag). There is no push service here, so both do nothing; results
// reach the receiver only as the broadcasts described in XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account) {
    }

    public static void setTag(Context context, String tagName) {
    }
}
