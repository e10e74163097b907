/*
 * Receives the number of bytes copied so far and the body's declared length, which is negative
 * when unknown.
 */
package com.app.core.http.response;

public interface ProgressListener {
	void onProgress(long transferred, long total);
}
