/*
 * Click handler that closes the adapter's action dialog, then opens the home page for the
 * message's mdBuid in a web page over the shared chat activity. Example: mdBuid "42" opens
 * .../user/show/home/42.
 */
package com.ts.wby.adapter;

import android.view.View;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.support.ActivityNavigator;

final class ShowHomeClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;

    ShowHomeClickListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
    }

    public final void onClick(View view) {
        adapter.actionDialog.dismiss();
        ActivityNavigator.openWebPage(ChatMessageAdapter.chatActivity, (new StringBuilder())
                .append("http://community.example/user/show/home/").append(profile.mdBuid)
                .toString(), "");
    }
}
