/*
 * On the finish-all broadcast, stops an active update download. It first saves the download's URL,
 * path, name and size in preferences, plus an updating flag keyed by downloadId. onStartCommand
 * later reads that flag to choose the continue-download ticker.
 */
package com.ts.wby.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ts.wby.support.PrefsHelper;

final class UpdateReceiver extends BroadcastReceiver {
	
	UpdateService service;
	
	UpdateReceiver(UpdateService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
			// The timer is cancelled first so no further progress updates are scheduled after the
			// notification is cancelled below.
			if (service.timer != null) {
				service.timer.cancel();
				service.timer = null;
			}
			if (service.downloader != null) {
				PrefsHelper.getInstance(service.getApplicationContext()).putBoolean2("updating"
						+ service.downloadId, true);
				PrefsHelper.getInstance(service.getApplicationContext()).putString2("update_url", service.requestUrl);
				PrefsHelper.getInstance(service.getApplicationContext()).putString2("update_path", service.savePath);
				PrefsHelper.getInstance(service.getApplicationContext()).putString2("update_name", service.saveName);
				PrefsHelper.getInstance(service.getApplicationContext()).putInt2("apk_size", service.apkSize);
				service.downloader.cancel();
			}
			if (service.notificationManager != null) {
				service.notificationManager.cancel(service.downloadId);
				service.notificationManager = null;
			}
			service.stopSelf();
	}
}
