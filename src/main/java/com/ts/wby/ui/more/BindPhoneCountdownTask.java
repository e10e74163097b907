/*
 * Each timer tick posts countdownSeconds to handler3 and then decrements it, so a count that
 * starts at 60 posts 60, 59 and so on.
 */
package com.ts.wby.ui.more;

import java.util.TimerTask;

final class BindPhoneCountdownTask extends TimerTask {
	final BindPhoneActivity activity;
	
	BindPhoneCountdownTask(final BindPhoneActivity screen) {
		super();
		activity = screen;
	}

	@Override
	public final void run() {
		activity.handler3.sendEmptyMessage(activity.countdownSeconds--);
	}
}
