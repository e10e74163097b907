/*
 * Steps a drawable level as a self-rescheduling message loop that only a what 1 message breaks.
 */
package com.ts.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Spins BaseActivity's loading icon: what 0 steps the level and comes back in 10 ms, what 1 stops.
 */
final class LoadingHandler extends Handler {
	final BaseActivity activity;

	LoadingHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.loadingLevel += 100;
			// Drawable levels run from 0 to 10000, so 100 steps of 100 make one turn, about a
			// second at 10 ms each.
			if (activity.loadingLevel >= 10000) {
				activity.loadingLevel = 0;
			}
			activity.loadingIcon.setLevel(activity.loadingLevel);
			sendEmptyMessageDelayed(0, 10);
		} else if (message.what == 1) {
			removeMessages(0);
		}
	}
}
