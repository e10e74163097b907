/*
 * Stops LocationService on any broadcast it was registered for, without checking the action.
 */
package com.ts.wby.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StopLocationReceiver extends BroadcastReceiver {

	LocationService service;
	
	StopLocationReceiver(LocationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.stopSelf();
	}
}
