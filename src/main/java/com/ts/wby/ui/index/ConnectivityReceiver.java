/*
 * Forwards IndexFragment's registered broadcasts back to it: a connectivity change may retry the
 * home list load, and any other action goes to onAccountChanged as a login or logout.
 */
package com.ts.wby.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ts.wby.support.NetworkUtil;

final class ConnectivityReceiver extends BroadcastReceiver {
	final IndexFragment indexFragment;

	ConnectivityReceiver(IndexFragment indexFragment) {
		this.indexFragment = indexFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			// Retries only while a network is up and no home list reply has arrived yet.
			if ((ConnectivityManager) indexFragment.activity.getSystemService(Context.CONNECTIVITY_SERVICE) != null
					&& NetworkUtil.getInstance(context).isNetworkAvailable() && !indexFragment.dataLoaded) {
				indexFragment.requestPatientList();
			}
		} else {
			indexFragment.onAccountChanged(intent.getAction());
		}
	}
}
