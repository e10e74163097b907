/*
 * Throttles transfer progress from the response parsers into progress updates on the owning
 * RequestTask, publishing at most once per callback interval. The timer starts when the listener
 * is built.
 */
package com.a.a.http.request;

import android.os.SystemClock;

import com.app.core.http.response.ProgressListener;

final class RequestProgressListener implements ProgressListener {

	final RequestTask requestTask;
	private long lastUpdateTime;
	
	public RequestProgressListener(RequestTask task) {
		this.requestTask = task;
		this.lastUpdateTime = SystemClock.uptimeMillis();
	}

	@Override
	public final void onProgress(long transfered, long total) {
		if (null==requestTask.responseCallback || !requestTask.responseCallback.isActive()){
			return;
		}
		long time = SystemClock.uptimeMillis();
		// The comparison is strict: with a 1000 ms interval, an update exactly 1000 ms after the
		// last one is skipped.
		if (time - lastUpdateTime > requestTask.responseCallback.getProgressInterval()) {
			lastUpdateTime = time;
			requestTask.publishProgress(2, Long.valueOf(transfered), Long
					.valueOf(total));
		}
	}

}
