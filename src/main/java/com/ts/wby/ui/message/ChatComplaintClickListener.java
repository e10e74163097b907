/*
 * On the primary button, sends message 5 to uiHandler2 and posts a signed tousu request. It
 * carries the content given at construction and the relation type, with responseCallback and the
 * argument 7, then clears extraText.
 */
package com.ts.wby.ui.message;

import android.text.TextUtils;
import android.view.View;

import com.ts.chat.R;
import com.a.a.http.request.RequestParams;

final class ChatComplaintClickListener implements View.OnClickListener {
  final ChatActivity activity;
  private final String complaintContent;

  ChatComplaintClickListener(ChatActivity activity, String complaintContent) {
    this.activity = activity;
    this.complaintContent = complaintContent;
  }

  public final void onClick(View view) {
    if (view.getId() == R.id.dialog_primary_button) {
      this.activity.uiHandler2.sendEmptyMessage(5);
      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      // A non-empty extraText replaces buid as mdbuid; null or "" falls back to buid.
      params.a("mdbuid", TextUtils.isEmpty(this.activity.extraText) ? this.activity.buid : this.activity.extraText);
      params.a("conid", this.complaintContent);
      params.a("type", this.activity.relationType);
      // Only relationType "2" adds mgid, which is also set to buid.
      if (this.activity.relationType.equals("2"))
        params.a("mgid", this.activity.buid);
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.post("http://forum.example/api/chat/tousu", nonceParams,
          this.activity.responseCallback, 7);
      // Cleared after the request is queued, so the next complaint falls back to buid unless
      // extraText is set again.
      this.activity.extraText = "";
    }
  }
}
