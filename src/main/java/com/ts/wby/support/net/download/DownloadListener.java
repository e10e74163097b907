/*
 * Single callback that Downloader calls once the file has been moved to its final name.
 */
package com.ts.wby.support.net.download;

/**
 * Told by Downloader when the whole file is in place.
 */
public interface DownloadListener {

	void installApk();
}
