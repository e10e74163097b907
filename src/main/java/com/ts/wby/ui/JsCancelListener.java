/*
 * Cancels the pending JavaScript result when the dialog itself is cancelled, so a dialog closed
 * without any button still releases the waiting page script.
 */
package com.ts.wby.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnCancelListener {
	
	final APPWebActivity.MyWebChromeClient owner;

	private final JsResult result;
	
	JsCancelListener(APPWebActivity.MyWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
