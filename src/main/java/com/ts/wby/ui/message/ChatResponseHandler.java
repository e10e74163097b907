package com.ts.wby.ui.message;

/**
 * Forwards request results to ChatActivity. A failure passes the request code and error.a to
 * showContent. A success passes result.a and the result to handleResult.
 */
final class ChatResponseHandler extends com.a.a.e.a.a_2<com.a.a.e.b.d> {
  final ChatActivity activity;

  ChatResponseHandler(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(int requestCode, com.a.a.e.b.c error) {
    this.activity.showContent(requestCode, error.a);
  }

  @Override
  public final void a(com.a.a.e.b.d result) {
    this.activity.handleResult(result.a, result);
  }
}
