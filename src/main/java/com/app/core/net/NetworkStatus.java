/*
 * Takes one snapshot of the active network at construction and answers every connectivity question
 * from it; a kept instance never refreshes, so callers get a new one through getInstance each time
 * they ask.
 */
package com.app.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态（每次 getInstance 取当时的活动网络）
 */
public final class NetworkStatus {
	private final NetworkInfo activeNetworkInfo;

	private NetworkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which makes every query below return false.
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	}

	public static NetworkStatus getInstance(Context context) {
		return new NetworkStatus(context);
	}

	public boolean isConnected() {
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public boolean isAvailable() {
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	public boolean isNetworkAvailable() {
		return isConnected() && isAvailable();
	}

	public boolean isWifiConnected() {
		return isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
