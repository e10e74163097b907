/*
 * Consuming only ACTION_MOVE lets down and up events through, so taps on grid cells still register
 * while drags do nothing.
 */
package com.ts.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the emoji grid from scrolling inside the pager: moves are consumed.
 */
final class MoveTouchListener implements View.OnTouchListener {
	final BaseChatActivity activity;

	MoveTouchListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
