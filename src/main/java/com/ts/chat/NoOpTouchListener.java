/*
 * Touch listener that consumes nothing, so every touch passes on to the view's normal handling.
 */
package com.ts.chat;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
	final BaseChatActivity activity;

	NoOpTouchListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
