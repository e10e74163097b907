/*
 * Confirms a pending JavaScript prompt with the text in the dialog's input field.
 */
package com.ts.wby.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptConfirmListener implements DialogInterface.OnClickListener {
	
	final APPWebActivity.MyWebChromeClient owner;

	private final JsPromptResult result;
	private final EditText input;
	
	JsPromptConfirmListener(APPWebActivity.MyWebChromeClient owner, JsPromptResult result, EditText input) {
		this.owner = owner;
		this.result = result;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The field is read at click time, so whatever the user typed up to the click is what the
		// page's prompt call receives.
		result.confirm(input.getText().toString());
	}
}
