/*
 * Runs a page's video-upload request. It stores the percent-decoded URL as the activity's video
 * upload target, then starts APPWebActivity's video upload flow for that activity.
 */
package com.ts.wby.ui;

import java.net.URLDecoder;

final class VideoHtmlTask implements Runnable {
	
	final APPWebActivity.JavaScriptInterfaceImage owner;

	private final String url;
	
	VideoHtmlTask(APPWebActivity.JavaScriptInterfaceImage owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		owner.activity.videoUploadUrl = URLDecoder.decode(url);
		new StringBuilder("video html call java executed url ").append(url);
		APPWebActivity.uploadVideo(owner.activity);
	}
}
