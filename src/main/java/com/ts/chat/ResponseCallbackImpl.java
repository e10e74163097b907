/*
 * Fragment response callback: both outcomes clear the request's requestInFlight flag and dismiss
 * the loading dialog, then failures go to onLoadError with the error code and successes to
 * handleResponse.
 */
package com.ts.chat;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;

final class ResponseCallbackImpl extends ResponseCallback<ApiResult> {
	final BaseMainFragment fragment;

	ResponseCallbackImpl(BaseMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(int requestId, ApiError errorInfo) {
		fragment.requestInFlight[requestId] = false;
		fragment.dismissLoadingDialog();
		fragment.onLoadError(requestId, errorInfo.code);
	}

	@Override
	public final void onSuccess(Object response) {
		ApiResult result = (ApiResult) response;
		// The request id is read from the result, so it must be within 0..9 to index
		// requestInFlight.
		fragment.requestInFlight[result.requestId] = false;
		fragment.dismissLoadingDialog();
		fragment.handleResponse(result.requestId, result);
	}
}
