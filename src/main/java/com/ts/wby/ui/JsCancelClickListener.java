/*
 * Answers a page's JavaScript dialog as cancelled when the bound button is clicked, releasing the
 * waiting script with a negative result whatever the button index.
 */
package com.ts.wby.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener implements DialogInterface.OnClickListener {
	
	final APPWebActivity.MyWebChromeClient owner;
	
	private final JsResult result;
	
	JsCancelClickListener(APPWebActivity.MyWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
