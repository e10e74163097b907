/*
 * Runnable posted 500 ms after the time-up notice; it hides the notice and overlay and resets the
 * record views.
 */
package com.ts.chat;

import android.view.View;

final class ResetRecordViewsRunnable implements Runnable {
	final RecordCountdownHandler handler;

	ResetRecordViewsRunnable(RecordCountdownHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.tooShortLayout.setVisibility(View.GONE);
		handler.activity.recordOverlay.setVisibility(View.GONE);
		BaseChatActivity.resetRecordViews(handler.activity);
	}
}
