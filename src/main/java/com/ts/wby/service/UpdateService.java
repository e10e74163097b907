/*
 * Downloads an APK described by the start intent's extras and installs it. onStartCommand checks
 * storage and extras, and opens an existing complete file signed like this app right away.
 * Otherwise it starts a Downloader on DownloadThread, a progress notification and a one-second
 * ProgressTimerTask. installApk is the DownloadListener method that ends the flow. Fields are
 * package-private because the thread, the timer task and UpdateReceiver read and write them
 * directly.
 */
package com.ts.wby.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ts.chat.R;
import com.ts.wby.support.FileUtils;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.net.download.DownloadListener;
import com.ts.wby.support.net.download.Downloader;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;

/**
 * 更新服务类，继承自Service
 * 
 */
public class UpdateService extends Service implements DownloadListener {

	/**
	 * Drives ProgressTimerTask; UpdateReceiver cancels it and sets it to null.
	 */
	Timer					timer;
	NotificationManager		notificationManager;
	Notification			notification;
	PendingIntent			pendingIntent;
	RemoteViews				remoteViews;
	Downloader				downloader;
	int						iconResId		= R.drawable.ico;
	String					requestUrl;
	/**
	 * Also used as the notification id and as part of the updating preference key.
	 */
	int						downloadId;
	String					savePath;
	String					saveName;
	/**
	 * Expected byte count, compared with an existing file's length to decide whether that file is
	 * complete.
	 */
	int						apkSize;
	/**
	 * Registered in onCreate and unregistered in onDestroy, where a failed unregister is only
	 * logged.
	 */
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(updateReceiver, new IntentFilter("intent_action_finishall"));
	}


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every early exit calls stopSelf and still returns the superclass result.
		if(!FileUtils.isSdCardMounted())
		{
			ToastUtils.showShortToast(getApplicationContext(), "内存卡不可用");
			int result = super.onStartCommand(intent, flags, startId);
			stopSelf();
			return result;
		}
		if (intent == null) {
			ToastUtils.showShortToast(getApplicationContext(), "下载错误");
			int result = super.onStartCommand(intent, flags, startId);
			stopSelf();
			return result;
		}
		if (intent.getExtras() == null) {
			ToastUtils.showShortToast(getApplicationContext(), "下载错误");
			int result = super.onStartCommand(intent, flags, startId);
			stopSelf();
			return result;
		}
		Bundle extras = intent.getExtras();
		requestUrl = extras.getString("requestUrl");
		downloadId = extras.getInt("downloadid");
		savePath = extras.getString("savePath");
		saveName = extras.getString("saveName");
		apkSize = extras.getInt("apkSize");
		// downloadId and apkSize default to 0 when absent; only the three strings are checked.
		if (requestUrl == null || savePath == null || saveName == null) {
			ToastUtils.showShortToast(getApplicationContext(), "下载错误");
			int result = super.onStartCommand(intent, flags, startId);
			stopSelf();
			return result;
		}else{
			File apkFile = new File(savePath,saveName);
			// An existing file is reused only if its length equals apkSize and its signatures
			// match this app's; e.g. with apkSize 0 any non-empty file is downloaded again.
			if(apkFile.exists()&&apkSize==apkFile.length()&&isSignedLikeThisApp(apkFile)){
		    	Intent msgIntent = new Intent();
		    	msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	msgIntent.setAction("android.intent.action.VIEW");
		    	msgIntent.setDataAndType(Uri.fromFile(new File(savePath,saveName)), "application/vnd.android.package-archive");
		    	
		    	startActivity(msgIntent);
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
		}
		// The downloader must exist before the thread starts, since DownloadThread and
		// ProgressTimerTask both read service.downloader.
		downloader = new Downloader(downloadId, requestUrl, savePath, savePath, saveName);
		downloader.setListener(this);
		DownloadThread launchThread = new DownloadThread(this);
		launchThread.start();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = iconResId;
		notification.when = System.currentTimeMillis();
		// UpdateReceiver sets this flag when a download is interrupted, and installApk clears it.
		if (PrefsHelper.getInstance(getApplicationContext()).getBoolean("updating"
				+ downloadId, false)) {
			notification.tickerText = "继续下载应用";
		} else {
			notification.tickerText = "正在下载应用";
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent emptyIntent = new Intent();
		pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				emptyIntent, 0);
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
		remoteViews.setTextViewText(R.id.download_hint, "下载:" + saveName);
		remoteViews.setTextViewText(R.id.progressTextView, "0%");
		remoteViews.setProgressBar(R.id.download_progress, 100, 0, false);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(downloadId, notification);

		timer = new Timer();
		// The first run is immediate, then it repeats every 1000 ms.
		timer.schedule(new ProgressTimerTask(this), 0, 1000);
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, and its signature
	 * array equals this installed app's element by element and in order.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0)
			return false;
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public final void installApk() {
		File apkFile = new File(savePath,saveName);
		// A file whose signatures do not match is deleted instead of being offered for install.
		if (isSignedLikeThisApp(apkFile)) {
			Intent msgIntent = new Intent();
			msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			msgIntent.setAction("android.intent.action.VIEW");
			msgIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			startActivity(msgIntent);
		} else {
			apkFile.delete();
		}
		if (notificationManager != null)
			notificationManager.cancel(downloadId);
		if (timer != null)
			timer.cancel();
		// Clears the resume data UpdateReceiver saved; apk_size is left in place.
		PrefsHelper.getInstance(getApplicationContext()).putBoolean2("updating" + downloadId,
				false);
		PrefsHelper.getInstance(getApplicationContext()).putString2("update_url", "");
		PrefsHelper.getInstance(getApplicationContext()).putString2("update_path", "");
		PrefsHelper.getInstance(getApplicationContext()).putString2("update_name", "");
		stopSelf();
	}

}
