/*
 * Runs once a second on UpdateService's timer and copies download progress into the notification
 * while Wi-Fi is connected. Without Wi-Fi it cancels the download, cancels itself and stops the
 * service.
 */
package com.ts.wby.service;

import java.util.TimerTask;

import com.app.core.net.NetworkStatus;
import com.ts.chat.R;

final class ProgressTimerTask extends TimerTask {
	
	UpdateService service;
	
	ProgressTimerTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		NetworkStatus networkStatus = NetworkStatus.getInstance(service.getApplicationContext());
		if(networkStatus.isNetworkAvailable()&&networkStatus.isWifiConnected()){
			if(service.downloader.getStatus()==2){
				service.downloader.pause();
			}
			// The progress value is truncated to int and shown against a maximum of 100, e.g. 42.9
			// appears as 42%.
			int progress = (int) service.downloader.getProgress();
			service.remoteViews.setTextViewText(R.id.progressTextView, String.valueOf(progress) + "%");

			service.remoteViews.setProgressBar(R.id.download_progress, 100, progress, false);
			service.notificationManager.notify(service.downloadId, service.notification);
		}else {
			service.downloader.cancel();
			// cancel() stops this task's future runs; the Timer object itself is not cancelled
			// here.
			cancel();
			service.stopSelf();
		}
	}
}
