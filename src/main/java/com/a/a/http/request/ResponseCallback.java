/*
 * Receives the outcome of one request. active and progressInterval gate RequestProgressListener;
 * with no setters here, they stay true and 1000 ms.
 */
package com.a.a.http.request;

import com.app.core.http.response.ApiError;

public abstract class ResponseCallback<T> {
	private boolean active = true;
	private int progressInterval =  1000;

	public abstract void onSuccess(Object resp);

	public abstract void onFailure(int requestId, ApiError errorMsg);
	
	public final boolean isActive() {
		return active;
	}
	
	public final int getProgressInterval() {
		return progressInterval;
	}
	
}
