/*
 * Handler driving the end of a voice recording. Message 0 means time is up: it stops recording,
 * shows the too-short notice for 500 ms, then passes the file and duration to onVoiceSaved, or
 * toasts a failure when no file exists. Messages 1 to 10 toast the remaining seconds, and 10 also
 * vibrates.
 */
package com.ts.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ts.wby.support.ToastUtils;

import java.io.File;

final class RecordCountdownHandler extends Handler {
	final BaseChatActivity activity;

	RecordCountdownHandler(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Recording time is up: stop and hand over the recorded file
		if (msg.what == 0) {
			activity.countdownTimer.cancel();
			activity.hintText.setText("按住  说话");
			activity.cancelLayout.setVisibility(View.GONE);
			// Recording must stop before the file check below, so the file exists and is complete.
			BaseChatActivity.stopRecording(activity);

			BaseChatActivity.resetRecordState(activity);
			activity.recordingLayout.setVisibility(View.GONE);
			activity.cancelLayout.setVisibility(View.GONE);
			activity.tooShortLayout.setVisibility(View.VISIBLE);
			activity.uiHandler.postDelayed(new ResetRecordViewsRunnable(this),
					500);

			activity.recordOverlay.setVisibility(View.GONE);
			if (new File(activity.recordPath).exists()) {
				activity.onVoiceSaved(activity.recordPath, activity.recordSeconds);
			} else {
				ToastUtils.showLongToast(activity.getApplicationContext(), "录制失败，请重试"); 
			}
		} else if (msg.what < 11) {
			// Last seconds of the recording: warn the user
			if (msg.what == 10) {
				// Wait 100 ms, vibrate 400, pause 100, vibrate 400; repeat index -1 plays it once.
				long[] pattern = { 100, 400, 100, 400 };
				activity.vibrator.vibrate(pattern, -1);
			}
			// Uses countdownSeconds, not msg.what, for the remaining time.
			activity.showToast("还可以说" + activity.countdownSeconds + "秒");
		}
		// Runs for every message, including 0, after onVoiceSaved has received the value.
		activity.recordSeconds++;
	}
}
