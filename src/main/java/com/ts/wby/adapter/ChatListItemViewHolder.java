/*
 * Caches one row's name, avatar, badge, content and time views so the adapter avoids repeated
 * findViewById calls when a row is reused; the fields are package-private so the adapter can fill
 * them directly.
 */
package com.ts.wby.adapter;

import android.view.View;
import android.widget.TextView;

import com.ts.chat.R;
import com.ts.wby.view.RoundImageView;

/**
 * View lookups for one message list row, built once per inflated row and stored as its tag.
 */
final class ChatListItemViewHolder {

    public ChatListItemViewHolder(MessageListAdapter messageListAdapter, View view) {
    	// The view must be an inflated message row; an id that is not found leaves that field
    	// null.
    	this.adapter = messageListAdapter;
    	nameView = (TextView) view.findViewById(R.id.message_name);
		avatarView = (RoundImageView) view.findViewById(R.id.message_avatar);
		badgeView = (TextView) view.findViewById(R.id.message_badge);
		contentView = (TextView) view.findViewById(R.id.message_content);
		timeView = (TextView) view.findViewById(R.id.message_time);
	}
	 TextView nameView;
	RoundImageView avatarView;
	 TextView badgeView;
	 TextView contentView;
	 TextView timeView;
	 final MessageListAdapter adapter;
}
