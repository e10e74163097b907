/*
 * Logs out only when the dialog's primary button is clicked. It clears the login keys in session,
 * resets the app's login state, broadcasts intent_action_logout and closes MineActivity. Other
 * buttons change nothing.
 */
package com.ts.wby.ui.more;

import android.content.Intent;
import android.view.View;

import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;

final class LogoutClickListener implements View.OnClickListener {

	final MineActivity activity;
	
	LogoutClickListener(final MineActivity screen) {
		super();
		activity = screen;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_primary_button) {
			activity.session.putBoolean("isLogin", false);
			activity.session.putString("uid", "");
			activity.session.putString("uFace", "");
			activity.session.putString("uname", "");
			activity.app.loggedIn = false;
			// The uid becomes "0" rather than empty, so SettingActivity later builds the openId
			// "app0" from it.
			activity.app.user.uid = "0";
			activity.sendBroadcast(new Intent("intent_action_logout"));
			ActivityNavigator.closeActivity(activity);
		}
	}
	
}
