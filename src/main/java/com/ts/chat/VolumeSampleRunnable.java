package com.ts.chat;

final class VolumeSampleRunnable implements Runnable {
	final BaseChatActivity activity;

	VolumeSampleRunnable(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		double volume = activity.recorder.getAmplitude();
		BaseChatActivity.updateVolume(activity, volume);
		// Schedules stopRecordTask, not this runnable, so each run samples the volume only once.
		activity.uiHandler.postDelayed(activity.stopRecordTask, 300);
	}
}
