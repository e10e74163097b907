/*
 * Cancel hook for the fragment's progress dialog; it forwards the stop to progressHandler as a
 * message so it runs on that handler's thread.
 */
package com.ts.chat;

import android.content.DialogInterface;

final class StopProgressSpinListener implements DialogInterface.OnCancelListener {
	final BaseMainFragment fragment;

	StopProgressSpinListener(BaseMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Sends what 1, which stops ProgressSpinHandler's loop.
		fragment.progressHandler.sendEmptyMessage(1);
	}
}
