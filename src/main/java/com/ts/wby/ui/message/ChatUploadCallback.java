/*
 * Passes network results from ResponseCallback into ChatActivity's onLoadError and onResponse,
 * holding only a reference to the activity.
 */
package com.ts.wby.ui.message;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.app.core.http.response.ApiError;

/**
 * Forwards send and upload results to ChatActivity. A failure passes the request code and
 * error.code to onLoadError. A success passes result.requestId and the result to onResponse.
 */
final class ChatUploadCallback extends ResponseCallback<ApiResult> {
  final ChatActivity activity;

  ChatUploadCallback(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(int requestCode, ApiError error) {
    this.activity.onLoadError(requestCode, error.code);
  }

  @Override
  public final void onSuccess(Object response) { ApiResult result = (ApiResult) response;
    this.activity.onResponse(result.requestId, result);
  }
}
