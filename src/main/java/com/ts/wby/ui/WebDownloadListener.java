/*
 * Hands every download the WebView starts to the system as a view intent for its URL; user agent,
 * disposition, MIME type and length are ignored.
 */
package com.ts.wby.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebDownloadListener implements DownloadListener {
	
	final APPWebActivity owner;
	
	WebDownloadListener(APPWebActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Failures such as no app able to open the URI are only logged, and the page stays as it
		// is.
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			owner.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
