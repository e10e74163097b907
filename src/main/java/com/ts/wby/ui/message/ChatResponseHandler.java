package com.ts.wby.ui.message;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.app.core.http.response.ApiError;

/**
 * Forwards request results to ChatActivity. A failure passes the request code and error.a to
 * showContent. A success passes result.a and the result to handleResult.
 */
final class ChatResponseHandler extends ResponseCallback<ApiResult> {
  final ChatActivity activity;

  ChatResponseHandler(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(int requestCode, ApiError error) {
    this.activity.showContent(requestCode, error.code);
  }

  @Override
  public final void onSuccess(Object response) { ApiResult result = (ApiResult) response;
    this.activity.handleResult(result.requestId, result);
  }
}
