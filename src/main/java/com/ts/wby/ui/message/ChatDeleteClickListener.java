/*
 * On the primary button, sends message 5 to uiHandler2 and posts a signed delete request. A group
 * chat posts mgid to del_group_chat with argument 6; any other chat posts mdbuid to del_mi_chat
 * with argument 5. Both requests carry openid as "app" plus the user's uid and use
 * responseCallback.
 */
package com.ts.wby.ui.message;

import android.view.View;

import com.ts.chat.R;
import com.a.a.http.request.RequestParams;

final class ChatDeleteClickListener implements View.OnClickListener {
  final ChatActivity activity;

  ChatDeleteClickListener(ChatActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    if (view.getId() == R.id.dialog_primary_button) {
      this.activity.uiHandler2.sendEmptyMessage(5);
      // The branch rests on isGroupChat alone, and the same buid goes under a different key in
      // each branch.
      if (this.activity.isGroupChat()) {
        RequestParams params = new RequestParams();
        params.a("openid", "app" + this.activity.app.user.uid);
        params.a("mgid", this.activity.buid);
        RequestParams nonceParams = this.activity.apiClient.sign(params);
        this.activity.apiClient.post("http://forum.example/api/chat/del_group_chat", nonceParams,
            this.activity.responseCallback, 6);
      } else {
        RequestParams params = new RequestParams();
        params.a("openid", "app" + this.activity.app.user.uid);
        params.a("mdbuid", this.activity.buid);
        RequestParams nonceParams = this.activity.apiClient.sign(params);
        this.activity.apiClient.post("http://forum.example/api/chat/del_mi_chat", nonceParams,
            this.activity.responseCallback, 5);
      }
    }
  }
}
