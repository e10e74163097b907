/*
 * Hooks the loading dialog's cancel, by back key or outside touch, to the activity's
 * loadingHandler, so the stop runs on that handler's thread.
 */
package com.ts.chat;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	final BaseActivity activity;

	CancelDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// what 1 stops the loading icon's spin
		activity.loadingHandler.sendEmptyMessage(1);
	}
}
