/*
 * Second dialog button: clears cancelledByUser, dismisses the shared dialog (whose cancel callback
 * then keeps the activity open) and runs the given listener.
 */
package com.ts.wby.support;

import android.view.View;

final class SecondaryButtonListener implements View.OnClickListener {

    private final View.OnClickListener delegate;

    SecondaryButtonListener(View.OnClickListener delegate) {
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
