/*
 * Fills the activity's shared chat state that ChatMessageHandler later reads: ownerId, the message
 * store, pageBounds, messages and maxMsgId. Types "1" and "3" read PrivateChatDao, while a group
 * chat reads GroupChatDao, which is opened per buid. Each branch sets its own flags entry and
 * sends its own server request with responseCallback. All of this state must be written before
 * messages 1 and 2 are queued at the end.
 */
package com.ts.wby.ui.message;

import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.chat.db.PrivateChatDao;
import com.a.a.http.request.RequestParams;

/**
 * Loads a page of local history for the relation type, then requests server history. It runs off
 * the handler's thread and sends handler message 1 once the page is loaded, so case 1 never waits.
 */
final class ChatLoadRunnable implements Runnable {
  final ChatActivity activity;

  ChatLoadRunnable(ChatActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    try {
      // A fixed 450 ms pause comes before loading; an interrupt only prints its trace and the load
      // continues.
      Thread.sleep(450L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Cleared while the load below runs and set back to true when it ends.
    this.activity.localHistoryLoaded = false;
    // ownerId is copied from the user's uid first because every store query below keys on it.
    this.activity.ownerId = this.activity.app.user.uid;
    if (this.activity.relationType.equals("1")) {
      this.activity.privateMessageStore = new PrivateChatDao(this.activity.getApplicationContext());
      // Only pageBounds[0] is passed on, both here and in the handler's later page loads.
      this.activity.pageBounds = this.activity.privateMessageStore.queryLastIds(this.activity.ownerId);
      this.activity.messages =
          this.activity.privateMessageStore.queryPage(this.activity.ownerId, this.activity.buid,
              this.activity.pageBounds[0], this.activity.pageIndex2, this.activity.pageSize);
      // An empty first page calls onLocalHistoryEmpty, but the server request below is still sent.
      if (this.activity.messages.size() == 0)
        this.activity.onLocalHistoryEmpty();
      // maxMsgId is set only while it is still 0, from the serverId of the page's last message,
      // and lastServerId copies it. For example, a page ending at serverId 905 sets both to 905,
      // and later runs leave them unchanged.
      if ((this.activity.maxMsgId == 0) && (this.activity.messages.size() != 0)) {
        this.activity.maxMsgId =
            this.activity.messages.get(this.activity.messages.size() - 1).serverId;
        this.activity.lastServerId = this.activity.maxMsgId;
      }
      // flags[0], flags[1] and flags[2] mark which branch ran; nothing here clears them.
      this.activity.flags[0] = true;

      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      params.a("mdbuid", this.activity.buid);
      params.a("pagesize", new StringBuilder(String.valueOf(this.activity.pageSize)).toString());
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/chat/mi_history", nonceParams,
          this.activity.responseCallback, 0);
    } else if (this.activity.isGroupChat()) {
      // The group store is opened with buid, so its queries take no buid, unlike the private
      // store's.
      this.activity.groupMessageStore =
          new GroupChatDao(this.activity.getApplicationContext(), this.activity.buid);
      this.activity.pageBounds = this.activity.groupMessageStore.queryLastIds(this.activity.ownerId);
      this.activity.messages =
          this.activity.groupMessageStore.queryPage(this.activity.ownerId, this.activity.pageBounds[0],
              this.activity.pageIndex2, this.activity.pageSize);
      if (this.activity.messages.size() == 0)
        this.activity.onLocalHistoryEmpty();
      if ((this.activity.maxMsgId == 0) && (this.activity.messages.size() != 0)) {
        this.activity.maxMsgId =
            this.activity.messages.get(this.activity.messages.size() - 1).serverId;
        this.activity.lastServerId = this.activity.maxMsgId;
      }
      this.activity.flags[1] = true;

      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      params.a("mgid", this.activity.buid);
      params.a("pagesize", new StringBuilder(String.valueOf(this.activity.pageSize)).toString());
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/chat/group_history", nonceParams,
          this.activity.responseCallback, 1);
    } else if (this.activity.relationType.equals("3")) {
      // Type "3" reads the same private store as type "1", but its server request goes to user/msg
      // and carries only openid.
      this.activity.privateMessageStore = new PrivateChatDao(this.activity.getApplicationContext());
      this.activity.pageBounds = this.activity.privateMessageStore.queryLastIds(this.activity.ownerId);
      this.activity.messages =
          this.activity.privateMessageStore.queryPage(this.activity.ownerId, this.activity.buid,
              this.activity.pageBounds[0], this.activity.pageIndex2, this.activity.pageSize);
      if (this.activity.messages.size() == 0)
        this.activity.onLocalHistoryEmpty();
      if ((this.activity.maxMsgId == 0) && (this.activity.messages.size() != 0)) {
        this.activity.maxMsgId =
            this.activity.messages.get(this.activity.messages.size() - 1).serverId;
        this.activity.lastServerId = this.activity.maxMsgId;
      }
      this.activity.flags[2] = true;

      RequestParams params = new RequestParams();
      params.a("openid", "app" + this.activity.app.user.uid);
      RequestParams nonceParams = this.activity.apiClient.sign(params);
      this.activity.apiClient.get("http://forum.example/api/user/msg", nonceParams,
          this.activity.responseCallback, 2);
    }
    // Set before message 1, so the handler finds the load ended and shows its page, then a redraw.
    this.activity.localHistoryLoaded = true;
    // Message 1 is queued before message 2 from the same thread, so the view setup is handled
    // before the redraw.
    this.activity.uiHandler2.sendEmptyMessage(1);
    this.activity.uiHandler2.sendEmptyMessage(2);
  }
}
