/*
 * Restarts APPWebActivity's image upload flow for the activity behind this JavaScript interface,
 * leaving its upload URL unchanged.
 */
package com.ts.wby.ui;

final class ImageRefreshTask implements Runnable {
	
	final APPWebActivity.JavaScriptInterfaceImage owner;
	
	ImageRefreshTask(APPWebActivity.JavaScriptInterfaceImage owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		APPWebActivity.uploadImage(owner.activity);
	}
}
