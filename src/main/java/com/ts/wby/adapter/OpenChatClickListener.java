/*
 * Click handler that switches the shared chat activity into report mode with the message's mdBuid
 * as extra text, shows the activity's more dialog and then closes the adapter's action dialog.
 */
package com.ts.wby.adapter;

import android.view.View;

import com.ts.wby.bean.ChatMessage;

final class OpenChatClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;

    OpenChatClickListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
    }

    public final void onClick(View view) {
        // Both fields are set before showMoreDialog runs, so they are in place for it.
        ChatMessageAdapter.chatActivity.reportMode = true;
        ChatMessageAdapter.chatActivity.extraText = profile.mdBuid;
        ChatMessageAdapter.chatActivity.showMoreDialog();
        adapter.actionDialog.dismiss();
    }
}
