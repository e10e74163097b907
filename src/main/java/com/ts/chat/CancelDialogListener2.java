package com.ts.chat;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnCancelListener {
	final BaseMainFragment fragment;

	CancelDialogListener2(BaseMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Sends what 1, while ProgressHandler2 acts only on what 0.
		fragment.progressHandler.sendEmptyMessage(1);
	}
}
