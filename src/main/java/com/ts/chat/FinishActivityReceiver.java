/*
 * Receiver that finishes the activity it was built with on any broadcast it is registered for.
 */
package com.ts.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {
	final BaseFragmentActivity activity;

	FinishActivityReceiver(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
