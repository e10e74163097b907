/*
 * Wraps the static BaseChatActivity.stopRecording so the stop can be posted to a handler or run
 * later.
 */
package com.ts.chat;

/**
 * Stops the recording and resets the volume icon.
 */
final class StopRecordingRunnable implements Runnable {
	final BaseChatActivity activity;

	StopRecordingRunnable(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaseChatActivity.stopRecording(activity);
	}
}
