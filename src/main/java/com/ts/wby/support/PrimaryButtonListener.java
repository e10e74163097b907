/*
 * Clears cancelledByUser before dismissing, so the cancel callback this triggers leaves the
 * activity open, then runs the caller's listener if one was given.
 */
package com.ts.wby.support;

import android.view.View;

final class PrimaryButtonListener implements View.OnClickListener {

    private final View.OnClickListener delegate;

    PrimaryButtonListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        DialogUtil.cancelledByUser = false;
        DialogUtil.dismissDialog();
        if (this.delegate != null) {
            this.delegate.onClick(view);
        }
    }
}
