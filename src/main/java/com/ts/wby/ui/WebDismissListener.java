/*
 * Forwards any dismissal of the dialog to APPWebActivity.onMediaDialogDismissed for the owning
 * activity, however the dialog closed.
 */
package com.ts.wby.ui;

import android.content.DialogInterface;

final class WebDismissListener implements DialogInterface.OnDismissListener {
	
	final APPWebActivity owner;
	
	WebDismissListener(APPWebActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		APPWebActivity.onMediaDialogDismissed(owner);
	}
}
