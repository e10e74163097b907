/*
 * Each timer tick posts countdownSeconds to handler4 and then decrements it, so a count that
 * starts at 60 posts 60, 59 and so on.
 */
package com.ts.wby.ui.more;

import java.util.TimerTask;

final class RemovePhoneCountdownTask extends TimerTask {
	final RemovePhoneActivity activity;
	
	RemovePhoneCountdownTask(final RemovePhoneActivity screen) {
		super();
		activity = screen;
	}

	@Override
	public final void run() {
		activity.handler4.sendEmptyMessage(activity.countdownSeconds--);
	}
}
