/*
 * Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: a BroadcastReceiver that turns the
 * intents below into the callbacks its subclass overrides. Register the subclass in the manifest
 * for both actions; a test (or the server side of a stand-in) sends such a broadcast.
 *
 * Intent contract:
 *   action "com.tencent.android.tpush.action.PUSH_MESSAGE" (ACTION_PUSH_MESSAGE), a pass-through
 *       message: String extra "content" -> onTextMessage (XGPushTextMessage.getContent()).
 *   action "com.tencent.android.tpush.action.FEEDBACK" (ACTION_FEEDBACK), a result, chosen by the
 *       int extra "feedbackType"; int extra "errorCode" (0 = success, default 0) where it applies:
 *       1 register:             "errorCode", String "token"  -> onRegisterResult
 *       2 unregister:           "errorCode"                  -> onUnregisterResult
 *       3 set tag:              "errorCode", String "tagName" -> onSetTagResult
 *       4 delete tag:           "errorCode", String "tagName" -> onDeleteTagResult
 *       5 notification shown:   String "customContent"       -> onNotifactionShowedResult
 *       6 notification clicked: String "customContent", long "actionType" (0 clicked, 2 cleared)
 *                                                            -> onNotifactionClickedResult
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra("errorCode", 0);
        String customContent = intent.getStringExtra("customContent");
        switch (intent.getIntExtra("feedbackType", 0)) {
        case 1:
            onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
            break;
        case 2:
            onUnregisterResult(context, errorCode);
            break;
        case 3:
            onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
            break;
        case 4:
            onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
            break;
        case 5:
            onNotifactionShowedResult(context, new XGPushShowedResult(customContent));
            break;
        case 6:
            onNotifactionClickedResult(context,
                    new XGPushClickedResult(customContent, intent.getLongExtra("actionType", 0L)));
            break;
        default:
            break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
