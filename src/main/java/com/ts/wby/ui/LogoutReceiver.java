/*
 * Resets MainActivity's login state on a logout broadcast. It marks the app logged out and drops
 * push registration; once the message fragment exists, it also clears the static flag that marks
 * the chat list as loaded.
 */
package com.ts.wby.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ts.wby.ui.message.MessageListFragment;

/**
 * 注销时接收
 * */
final class LogoutReceiver extends BroadcastReceiver {
	
	final MainActivity owner;
	
	LogoutReceiver(MainActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.app.loggedIn = false;
		// 取消推送注册
		owner.app.registerPush(null);

		if (owner.fragments[2] != null) {
			MessageListFragment.chatListLoaded = false;
		}
	}
}
