/*
 * On each broadcast, stores the intent's "pre_id" extra as lastPageCursor and requests server
 * history for the current relation type through responseCallback. Type "1" fetches mi_history with
 * argument 0, a group chat fetches group_history with argument 1, and type "3" fetches user/msg
 * with argument 2. The branches are tried in that order and the first match returns. Any other
 * type only updates the cursor.
 */
package com.ts.wby.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.a.a.http.request.RequestParams;

final class ChatHistoryReceiver extends BroadcastReceiver {
  final ChatActivity activity;

  ChatHistoryReceiver(ChatActivity activity) {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent) {
    // Stored before any branch is tried, even when none matches; a missing extra stores null.
    this.activity.lastPageCursor = intent.getStringExtra("pre_id");
    if (this.activity.relationType.equals("1")) {
      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      params.a("mdbuid", this.activity.buid);
      // pageSize is sent as its decimal text, so 20 becomes "20".
      params.a("pagesize", new StringBuilder(String.valueOf(this.activity.pageSize)).toString());
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/chat/mi_history", nonceParams,
          this.activity.responseCallback, 0);
      return;
    }

    if (this.activity.isGroupChat()) {
      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      params.a("mgid", this.activity.buid);
      params.a("pagesize", new StringBuilder(String.valueOf(this.activity.pageSize)).toString());
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/chat/group_history", nonceParams,
          this.activity.responseCallback, 1);
      return;
    }

    if (this.activity.relationType.equals("3")) {
      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/user/msg", nonceParams,
          this.activity.responseCallback, 2);
    }
  }
}
