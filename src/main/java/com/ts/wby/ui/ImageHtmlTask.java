/*
 * Runs a page's image-upload request. It stores the percent-decoded URL as the activity's image
 * upload target, then starts APPWebActivity's image upload flow for that activity.
 */
package com.ts.wby.ui;

import java.net.URLDecoder;

final class ImageHtmlTask implements Runnable {
	
	final APPWebActivity.JavaScriptInterfaceImage owner;

	private final String url;
	
	ImageHtmlTask(APPWebActivity.JavaScriptInterfaceImage owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		owner.activity.imageUploadUrl = URLDecoder.decode(url);
		new StringBuilder("image html call java executed url ").append(url);
		APPWebActivity.uploadImage(owner.activity);
	}
}
