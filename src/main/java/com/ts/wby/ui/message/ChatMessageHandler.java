/*
 * Performs the chat screen's view work by message code. 1 binds the views and a new adapter to the
 * loaded messages. 2 redraws and queues 3 for 50 ms later, and 3 scrolls to the last message. 4
 * inserts the next local page ahead of the current rows, and 5 calls clearMessages. Any other code
 * is ignored.
 */
package com.ts.wby.ui.message;

import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ts.chat.R;
import com.ts.wby.adapter.ChatMessageAdapter;

final class ChatMessageHandler extends Handler {
  final ChatActivity activity;

  ChatMessageHandler(ChatActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        return;
      case 1:
        this.activity.showEmojiPanel();
        this.activity.refreshLayout = (SwipeRefreshLayout) this.activity.findViewById(R.id.refresh_layout);
        this.activity.messageList = (ListView) this.activity.findViewById(R.id.message_list);

        // chatRecordStore is initialised with ownerId and buid, which ChatLoadRunnable sets before
        // it sends this message.
        this.activity.chatRecordStore.init(this.activity.ownerId, this.activity.buid);
        if (this.activity.relationType.equals("3")) {
          this.activity.contentView.setVisibility(View.GONE);
          this.activity.rightText.setVisibility(View.GONE);
        }
        this.activity.refreshLayout.setOnRefreshListener(this.activity);
        this.activity.refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // A new adapter is built on every message 1, so a repeated message 1 replaces the list's
        // adapter.
        this.activity.messageAdapter =
            new ChatMessageAdapter(this.activity, this.activity.relationType, this.activity.app.getImageLoader(),
                this.activity.app.user.avatarUrl, this.activity.buid);
        this.activity.messageList.setAdapter(this.activity.messageAdapter);
        // ChatLoadRunnable sends this message after its load and sets localHistoryLoaded first, so
        // the loop below ends at once. The loader replaces the messages list, so each pass that
        // finds messages rebinds the adapter and queues a redraw.
        if (this.activity.messages.size() == 0) {
          // Wait until the loader thread has finished reading local history
          while (!this.activity.localHistoryLoaded) {
            if (this.activity.messages.size() <= 0)
              continue;
            this.activity.messageAdapter.setMessages(this.activity.messages);
            this.activity.uiHandler2.sendEmptyMessage(2);
          }
        } else {
          this.activity.messageAdapter.setMessages(this.activity.messages);
          this.activity.uiHandler2.sendEmptyMessage(2);
        }
        // Cancels the notification with id 1 once the chat is shown; "notification" is the
        // platform's notification service name.
        NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService("notification");
        notificationManager.cancel(1);
        if (this.activity.messages.size() > 0)
          this.activity.updateMessageList();
        break;
      case 2:
        // An empty list skips both the redraw and the follow-up scroll.
        if (this.activity.messages.size() > 0) {
          this.activity.messageAdapter.notifyDataSetChanged();
          this.activity.uiHandler2.sendEmptyMessageDelayed(3, 50L);
        }
        break;
      case 3:
        if (this.activity.messages.size() > 0)
          this.activity.messageList.setSelection(this.activity.messages.size() - 1);
        break;
      case 4:
        // The page index advances before the query, so each pull asks for the page after the last
        // one read. The returned rows go in at index 0, ahead of the current ones.
        this.activity.pageIndex2 += 1;
        // This is the size before insertion, used below to tell how many rows were added.
        int messagesSize = this.activity.messages.size();
        if (this.activity.relationType.equals("1")) {
          this.activity.messages.addAll(
              0,
              this.activity.privateMessageStore.queryPage(this.activity.ownerId, this.activity.buid,
                  this.activity.pageBounds[0], this.activity.pageIndex2, this.activity.pageSize));
        } else if (this.activity.relationType.equals("2")) {
          this.activity.messages.addAll(
              0,
              this.activity.groupMessageStore.queryPage(this.activity.ownerId, this.activity.pageBounds[0],
                  this.activity.pageIndex2, this.activity.pageSize));
        } else {
          // Every type other than "1" and "2" reads the private store, as type "3" does in
          // ChatLoadRunnable.
          this.activity.messages.addAll(
              0,
              this.activity.privateMessageStore.queryPage(this.activity.ownerId, this.activity.buid,
                  this.activity.pageBounds[0], this.activity.pageIndex2, this.activity.pageSize));
        }
        // The refresh spinner is stopped only if message 1 has already looked up the layout.
        if (this.activity.refreshLayout != null)
          this.activity.refreshLayout.setRefreshing(false);
        this.activity.messageAdapter.setMessages(this.activity.messages);
        // Selection moves only when rows were added, to the previously first message: with 20
        // new rows it sits at index 20, with 5 at index 5.
        if (messagesSize < this.activity.messages.size())
          this.activity.messageList.setSelection(this.activity.messages.size() - messagesSize);
        break;
      case 5:
        this.activity.clearMessages();
        break;
    }
  }
}
