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
		// volumeSampleTask is this runnable, so it samples again every 300 ms until stopRecording
		// removes it.
		activity.uiHandler.postDelayed(activity.volumeSampleTask, 300);
	}
}
