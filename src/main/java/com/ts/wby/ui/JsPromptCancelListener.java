/*
 * Cancels a pending JavaScript prompt on a button click, so the page's prompt call receives no
 * text back; the dialog and button index are ignored.
 */
package com.ts.wby.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnClickListener {
	
	final APPWebActivity.MyWebChromeClient owner;
	
	private final JsPromptResult result;
	
	JsPromptCancelListener(APPWebActivity.MyWebChromeClient owner, JsPromptResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
