/*
 * Cancel handler attached by DialogUtil: it clears the shared dialogShowing flag so a later dialog
 * can appear, forwards to delegate when one is set, and finishes the owning activity when
 * cancelledByUser is true.
 */
package com.ts.wby.support;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final DialogInterface.OnCancelListener delegate = null;
    private final Activity activity;

    DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogUtil.dialogShowing = false;
        if (this.delegate != null) {
            this.delegate.onCancel(dialogInterface);
        }
        if (DialogUtil.cancelledByUser) {
            this.activity.finish();
        }
    }
}
