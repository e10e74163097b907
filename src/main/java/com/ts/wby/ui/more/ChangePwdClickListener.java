/*
 * Handles the two dialog buttons shown over ChangePwdActivity. The primary one opens the
 * password-reset screen before closing the activity, and the secondary one just closes it. Clicks
 * from any other view do nothing.
 */
package com.ts.wby.ui.more;

import android.view.View;

import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;

final class ChangePwdClickListener implements View.OnClickListener {

	final ChangePwdActivity activity;
	
	ChangePwdClickListener(final ChangePwdActivity screen) {
		super();
		activity = screen;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_primary_button) {
			ActivityNavigator.openResetPassword(activity);
			ActivityNavigator.closeActivity(activity);
		} else if (v.getId() == R.id.dialog_secondary_button) {
			ActivityNavigator.closeActivity(activity);
		}
	}
	
}
