/*
 * Collapses every chat panel through hideAllPanels at the end of a touch and resets the face
 * toggle's background.
 */
package com.ts.chat;

import android.view.MotionEvent;
import android.view.View;

final class ClosePanelsTouchListener implements View.OnTouchListener {
	final BaseChatActivity activity;

	ClosePanelsTouchListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Panels collapse only when the finger lifts, not on down or move.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.hideAllPanels();
			// Undoes the selector that ChatPanelHandler sets when it opens the face panel.
			activity.extraToggleButton.setBackgroundResource(R.drawable.face_btn_bg_normal);
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
