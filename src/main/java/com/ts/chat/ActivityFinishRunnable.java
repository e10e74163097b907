package com.ts.chat;

/**
 * Despite the name, this only hides the recording views; the activity keeps running.
 */
final class ActivityFinishRunnable implements Runnable {
	final BaseChatActivity activity;

	ActivityFinishRunnable(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaseChatActivity.hideRecordViews(activity);
	}
}
