/*
 * Click handler that closes the adapter's action dialog and opens a chat with the message's
 * friendName and mdBuid through ActivityNavigator.openChat, passing the fixed string "1" as the
 * third argument.
 */
package com.ts.wby.adapter;

import android.view.View;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.support.ActivityNavigator;

final class ConsultClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;

    ConsultClickListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
    }

    public final void onClick(View view) {
        adapter.actionDialog.dismiss();
        ActivityNavigator.openChat(ChatMessageAdapter.chatActivity, profile.friendName, "1", profile.mdBuid);
    }
}
