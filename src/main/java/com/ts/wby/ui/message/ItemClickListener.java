/*
 * Opens the chat screen for the tapped row of the fragment's chatList, passing the row's name, its
 * fromId as a string, and its mdBuid.
 */
package com.ts.wby.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ts.wby.bean.ChatListItem;
import com.ts.wby.support.ActivityNavigator;

final class ItemClickListener implements OnItemClickListener {
    final MessageListFragment fragment;

    ItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes chatList directly, so chatList must hold the same rows, in the same
        // order, that the adapter shows.
        ChatListItem list = fragment.chatList.get(position);
        ActivityNavigator.openChat(fragment.activity, list.name,
                fragment.chatList.get(position).fromId + "",
                fragment.chatList.get(position).mdBuid);
    }
}
