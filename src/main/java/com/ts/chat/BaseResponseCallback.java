/*
 * Routes HTTP outcomes into a BaseActivity; it clears the pending flag before dispatching so the
 * activity's handlers can issue the same request again.
 */
package com.ts.chat;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;

/**
 * BaseActivity's callback: clear the request flag, hide the loading dialog, then dispatch.
 */
final class BaseResponseCallback extends ResponseCallback<ApiResult> {
	final BaseActivity activity;

	BaseResponseCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int requestId, ApiError errorInfo) {
		// requestId indexes flags directly, so it must be within that array's bounds.
		activity.flags[requestId] = false;
		activity.hideLoading();
		activity.onLoadError(requestId, errorInfo.code);
	}

	@Override
	public final void onSuccess(Object response) {
		// Assumes the parser produced an ApiResult; the id is read from the result itself.
		ApiResult result = (ApiResult) response;
		activity.flags[result.requestId] = false;
		activity.hideLoading();
		activity.onResponse(result.requestId, result);
	}
}
