/*
 * Runnable that hides the too-short notice and the record overlay, then resets the record views.
 */
package com.ts.chat;

import android.view.View;

final class HideRecordViewsRunnable implements Runnable {
	final BaseChatActivity activity;

	HideRecordViewsRunnable(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.tooShortLayout.setVisibility(View.GONE);
		activity.recordOverlay.setVisibility(View.GONE);
		BaseChatActivity.resetRecordViews(activity);
	}
}
