package com.ts.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FaceRefreshReceiver extends BroadcastReceiver {
	final BaseMainFragment fragment;

	FaceRefreshReceiver(BaseMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Runs on every intent_action_refresh_face broadcast and reads app.user.avatarUrl
		// directly, without the login check done in onResume().
		fragment.app.getImageLoader().loadImage(fragment.avatarView, fragment.app.user.avatarUrl);
	}
}
