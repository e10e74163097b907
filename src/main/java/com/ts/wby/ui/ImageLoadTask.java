package com.ts.wby.ui;

final class ImageLoadTask implements Runnable {
	
	final APPWebActivity.JavaScriptInterfaceImage owner;
	
	private final String url;
	
	ImageLoadTask(APPWebActivity.JavaScriptInterfaceImage owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		APPWebActivity.loadImage(owner.activity, url);
	}
}
