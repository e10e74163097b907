/*
 * Each tick posts countdownSeconds to countdownHandler and then decrements it, so starting from 60
 * the handler sees 60, 59, down to 0.
 */
package com.ts.wby.ui.more;

import java.util.TimerTask;

final class ResetPwdCountdownTask extends TimerTask {
	
	final ResetPwdActivity activity;
	
	ResetPwdCountdownTask(final ResetPwdActivity screen) {
		super();
		activity = screen;
	}
	
	@Override
	public final void run() {
		activity.countdownHandler.sendEmptyMessage(activity.countdownSeconds--);
	}
	
}
