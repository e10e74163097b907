/*
 * Runs on the Timer's own thread, so it only decrements the shared counter and hands the new value
 * to countdownHandler.
 */
package com.ts.chat;

import java.util.TimerTask;

/**
 * One tick a second while recording: the seconds left go to RecordCountdownHandler as "what".
 */
final class CountdownTask extends TimerTask {
	final BaseChatActivity activity;

	CountdownTask(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Decrements before sending, so starting from 60 the first message carries 59.
		activity.countdownSeconds--;
		activity.countdownHandler.sendEmptyMessage(activity.countdownSeconds);
	}
}
