/*
 * Closes the whole app from the exit dialog. On the primary button it broadcasts a finish-all
 * action, turns off the application's notify flag and finishes MainActivity.
 */
package com.ts.wby.ui;

import android.content.Intent;
import android.view.View;

import com.ts.chat.R;
import com.ts.chat.WBYApplication;

final class FinishClickListener implements View.OnClickListener {
	
	final MainActivity owner;
	
	FinishClickListener(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_primary_button) {
			owner.sendBroadcast(new Intent("intent_action_finishall"));
			((WBYApplication) owner.getApplication()).notifyEnabled = false;
			owner.finish();
		}
	}
}
