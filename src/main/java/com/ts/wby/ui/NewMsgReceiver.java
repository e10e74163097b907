/*
 * On a new-message broadcast, refreshes the message list fragment in MainActivity's third tab,
 * then recomputes the unread badge.
 */
package com.ts.wby.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ts.wby.ui.message.MessageListFragment;

final class NewMsgReceiver extends BroadcastReceiver {

	final MainActivity owner;

	NewMsgReceiver(MainActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A failed cast or refresh is only logged, so the badge update below still runs.
		try {
			MessageListFragment message = (MessageListFragment) owner.fragments[2];
			message.refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.showUnreadCount();
	}
}
