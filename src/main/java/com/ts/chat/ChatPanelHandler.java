/*
 * Panel visibility changes run as handler messages in queue order; each branch also records the
 * matching shown flag on the activity, and any other what value is ignored.
 */
package com.ts.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Opens a panel once the keyboard is gone: what 0 the extra panel, what 1 the face panel.
 */
final class ChatPanelHandler extends Handler {
	final BaseChatActivity activity;

	ChatPanelHandler(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.extraPanel.setVisibility(View.VISIBLE);
			activity.extraPanelShown = true;
		} else if (msg.what == 1) {
			activity.facePanel.setVisibility(View.VISIBLE);
			activity.facePanelShown = true;
			// Switches the toggle to its face-panel look; ClosePanelsTouchListener restores the
			// normal one.
			activity.extraToggleButton.setBackgroundResource(R.drawable.chat_face_toggle_selector);
		}
	}
}
