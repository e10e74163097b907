/*
 * Click handler for an action dialog entry: it closes the adapter's dialog, then asks the shared
 * chat activity to insert an @-mention of the message's friendName.
 */
package com.ts.wby.adapter;

import android.view.View;

import com.ts.wby.bean.ChatMessage;

final class CallClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;

    CallClickListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
    }

    public final void onClick(View view) {
        adapter.actionDialog.dismiss();
        ChatMessageAdapter.chatActivity.insertAtMention(profile.friendName);
    }
}
