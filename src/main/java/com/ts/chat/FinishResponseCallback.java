/*
 * Activity counterpart of the fragment response callback: on either outcome it marks the request
 * as no longer pending and dismisses the progress dialog, then routes failures to showLoadError
 * with the error code and successes to handleResponse.
 */
package com.ts.chat;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;

final class FinishResponseCallback extends ResponseCallback<ApiResult> {
	final BaseFragmentActivity activity;

	FinishResponseCallback(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int requestId, ApiError errorInfo) {
		activity.requestPending[requestId] = false;
		activity.dismissProgressDialog();
		activity.showLoadError(errorInfo.code);
	}

	@Override
	public final void onSuccess(Object response) {
		ApiResult result = (ApiResult) response;
		// The id comes from the result itself, so it must index within requestPending.
		activity.requestPending[result.requestId] = false;
		activity.dismissProgressDialog();
		activity.handleResponse(result.requestId, result);
	}
}
