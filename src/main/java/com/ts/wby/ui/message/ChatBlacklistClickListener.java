/*
 * On the dialog's primary button, sends message 5 to uiHandler2 and then issues a signed GET to
 * the black endpoint. The request carries openid, formed as "app" plus the user's uid, and mdbuid
 * set to the chat's buid, with uploadCallback and the trailing argument 3.
 */
package com.ts.wby.ui.message;

import android.view.View;

import com.ts.chat.R;
import com.a.a.http.request.RequestParams;

final class ChatBlacklistClickListener implements View.OnClickListener {
  final ChatActivity activity;

  ChatBlacklistClickListener(ChatActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    if (view.getId() == R.id.dialog_primary_button) {
      this.activity.uiHandler2.sendEmptyMessage(5);
      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      params.a("mdbuid", this.activity.buid);
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/user/black", nonceParams,
          this.activity.uploadCallback, 3);
    }
  }
}
