package com.ts.chat;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnCancelListener {
	final BaseMainFragment fragment;

	CancelDialogListener2(BaseMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Sends what 1, which stops ProgressHandler2's loop.
		fragment.progressHandler.sendEmptyMessage(1);
	}
}
