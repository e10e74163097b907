/*
 * Drives APPWebActivity's WebView page lifecycle. On page start it resets the progress bar and
 * webLoaded and toggles the more button by URL; on finish it shows the page title. On an error it
 * swaps the WebView for the error view. Every link load goes through the activity, which either
 * handles the link or gets it reloaded with extra request parameters.
 */
package com.ts.wby.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a.a.http.FinalHttp;
import com.ts.chat.R;

final class WebPageClient extends WebViewClient {
	
	final APPWebActivity owner;
	
	WebPageClient(APPWebActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.titleText.setText(view.getTitle());
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		ViewGroup.LayoutParams params = owner.progressBar.getLayoutParams();
		// The bar restarts at 5% of screen width; for example, 1080 px gives 54 px.
		int width = (int) (owner.screenWidth * .05f);
		params.width = width;
		owner.progressBar.setLayoutParams(params);
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.webLoaded = false;

		if (url.startsWith("http://community.example/topic/show/detail")) {
			owner.moreButton.setVisibility(View.VISIBLE);
			owner.moreButton.setImageResource(R.drawable.btn_more_selector);
		} else {

			// Moving from a topic page to another http: URL hides the button and clears the
			// comment draft; other schemes leave both as they are.
			if (owner.moreButton.getVisibility() == View.VISIBLE) {
				if (url.startsWith("http:")) {
					if (owner.commentDraft != null) {
						owner.commentDraft.clear();
					}

					owner.moreButton.setVisibility(View.GONE);
				}

			}
		}

	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.hideCommentPanel();

		if (TextUtils.isEmpty(url) || "about:blank".equals(url)) {
			owner.handleBackPressed();
			return true;
		}

		boolean handled = owner.shouldOverrideUrl(view, url);

		if (!handled) {
			url = FinalHttp.appendParams(url,
					owner.buildRequestParams(url));
			view.loadUrl(url);
		}

		// Returning true in every case keeps the WebView from loading the original URL on its own.
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.webLoaded = true;
		owner.errorView.setVisibility(View.VISIBLE);
		owner.webView.setVisibility(View.GONE);
	}
}
