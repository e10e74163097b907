/*
 * On each location broadcast, posts the signed-in user's uid, plus the app's device identifier as
 * the location field, to the account service's location update endpoint.
 */
package com.ts.wby.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.a.a.http.request.RequestParams;

final class LocationReceiver extends BroadcastReceiver {

	final MainActivity owner;

	LocationReceiver(MainActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		RequestParams params = new RequestParams();
		params.a("uid", owner.app.user.uid);
		params.a("location", owner.app.deviceIdentifier);

		// The reply goes through MainActivity's shared callback with tag 2, which MainActivity's
		// onDataLoaded does not act on itself.
		owner.apiClient.postWithCommonParams("http://account.example/common/account/update_user_location",
				params, owner.responseCallback, 2);

	}
}
