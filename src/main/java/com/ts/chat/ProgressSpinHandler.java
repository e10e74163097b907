/*
 * The same level-stepping spin as LoadingHandler, applied to a BaseMainFragment's
 * progressDrawable; StopProgressSpinListener sends the stopping what 1.
 */
package com.ts.chat;

import android.os.Handler;
import android.os.Message;

final class ProgressSpinHandler extends Handler {
	final BaseMainFragment fragment;

	ProgressSpinHandler(BaseMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// Spin the loading indicator by stepping the drawable level
		if (message.what == 0) {
			// Steps 100 every 10 ms, so a full 0 to 10000 turn takes about 100 messages, roughly 1
			// s. Reaching 10000 wraps to 0.
			fragment.progressLevel += 100;
			if (fragment.progressLevel >= 10000) {
				fragment.progressLevel = 0;
			}
			fragment.progressDrawable.setLevel(fragment.progressLevel);
			// Reschedules itself on every what-0 message, so the loop runs until what 1.
			sendEmptyMessageDelayed(0, 10);
		} else if (message.what == 1) {
			// Dropping the queued tick freezes the level where it is, and a later what 0 resumes
			// from there.
			removeMessages(0);
		}
	}
}
