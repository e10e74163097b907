/*
 * download runs the whole transfer on the caller's thread, while pause and cancel, called from
 * another thread, only change the volatile status that the copy loop checks between reads.
 * getStatus and getProgress read the volatile fields for progress display. setListener must be
 * called before a download can finish, because a completed transfer calls the listener.
 */
package com.ts.wby.support.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into tempDir as saveName + ".tmp" and, once complete, moves it to
 * saveDir/saveName and calls the listener. A partial file left by a stopped run is continued with
 * a Range request.
 */
public final class Downloader {

	public static final int STATUS_WAITING = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_CANCELLED = 4;
	public static final int STATUS_FAILED = 5;

	private final String url;
	private final File tempFile;
	private final File saveFile;
	private DownloadListener listener;
	private volatile int status = STATUS_WAITING;
	private volatile long downloaded;
	/**
	 * Total size of the file including any resumed part, or -1 when the server sends no length.
	 */
	private volatile long total = -1;

	/**
	 * downloadId only names the download for the caller's notification.
	 */
	public Downloader(int downloadId, String url, String tempDir, String saveDir, String saveName) {
		this.url = url;
		this.tempFile = new File(tempDir, saveName + ".tmp");
		this.saveFile = new File(saveDir, saveName);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Percent done, 0 while the length is unknown.
	 */
	public float getProgress() {
		return total > 0 ? downloaded * 100f / total : 0;
	}

	/**
	 * Stops the transfer and keeps the partial file.
	 */
	public void pause() {
		status = STATUS_PAUSED;
	}

	/**
	 * Stops the transfer and keeps the partial file.
	 */
	public void cancel() {
		status = STATUS_CANCELLED;
	}

	/**
	 * Blocks until the file is complete, stopped or failed.
	 */
	public void download() {
		status = STATUS_DOWNLOADING;
		HttpURLConnection connection = null;
		try {
			tempFile.getParentFile().mkdirs();
			// The size of the partial file is the resume offset; it is 0 when the file does not
			// exist.
			downloaded = tempFile.length();
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (downloaded > 0) {
				connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			// Only a 206 reply means the range was honoured; any other success, such as 200,
			// restarts from byte 0 and overwrites the partial file, and an error code makes
			// getInputStream throw, which ends in STATUS_FAILED.
			boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				downloaded = 0;
			}
			int length = connection.getContentLength();
			// Content-Length counts only the bytes still to come, so the offset is added: 4000
			// already kept plus 6000 sent gives a total of 10000.
			total = length < 0 ? -1 : downloaded + length;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tempFile, append);
			try {
				byte[] buffer = new byte[8192];
				int count;
				// status is checked before each read, so pause or cancel takes effect within one
				// 8192-byte buffer, and the bytes already written stay in the temp file.
				while (status == STATUS_DOWNLOADING && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					downloaded += count;
				}
			} finally {
				out.close();
				in.close();
			}
			// Any other status here means pause or cancel stopped the loop, so the temp file is
			// left in place for a later resume.
			if (status == STATUS_DOWNLOADING) {
				// Deleting first clears any older file at the target name before the rename.
				saveFile.delete();
				if (!tempFile.renameTo(saveFile)) {
					throw new IOException("cannot move " + tempFile + " to " + saveFile);
				}
				status = STATUS_FINISHED;
				listener.installApk();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O error, including a failed rename, ends here with the temp file still in
			// place.
			status = STATUS_FAILED;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
