/*
 * Runnable that, unless a cancel is pending, swaps the visible recording layout for the cancel
 * layout.
 */
package com.ts.chat;

import android.view.View;

final class DelayedViewSwitchRunnable implements Runnable {
	final BaseChatActivity activity;

	DelayedViewSwitchRunnable(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.cancelPending) {
			activity.recordingLayout.setVisibility(View.GONE);
			activity.cancelLayout.setVisibility(View.VISIBLE);
		}
	}
}
