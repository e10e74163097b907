/*
 * Key listener for a page's JavaScript dialog. It returns true for every key, so all keys, Back
 * included, are consumed and never reach the dialog's own handling.
 */
package com.ts.wby.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class JsAlertKeyListener implements DialogInterface.OnKeyListener {
	
	final APPWebActivity.MyWebChromeClient owner;
	
	JsAlertKeyListener(APPWebActivity.MyWebChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		new StringBuilder("keyCode==").append(keyCode).append("event=").append(event);
		return true;
	}
}
