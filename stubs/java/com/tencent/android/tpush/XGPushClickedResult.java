// Stand-in for the Tencent XG push SDK's XGPushClickedResult (a notification was clicked or
// cleared).
package com.tencent.android.tpush;

/**
 * Only the custom content and action type are kept; the SDK's clicked result also carries the
 * message id, title and content.
 */
public class XGPushClickedResult {

    private final String customContent;
    private final long actionType;

    XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
