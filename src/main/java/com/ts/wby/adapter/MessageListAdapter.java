/*
 * Supplies the rows of a conversation list. Each row shows a ChatListItem's name, its avatar
 * (loaded by the image loader, with a default background), an unread badge, the last message and a
 * formatted time. Row views are recycled, and each one carries a ChatListItemViewHolder in its
 * tag. setMessages swaps the backing list and asks the list view to redraw.
 */
package com.ts.wby.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.image.loader.core.DataManager;
import com.ts.chat.R;
import com.ts.wby.bean.ChatListItem;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.TimeUtils;
import com.ts.wby.ui.message.MessageListFragment;

import java.util.List;

/**
 * 消息列表适配器
 * 
 */
public final class MessageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChatListItem> messages;
	private Activity activity;
	private DataManager imageLoader;
	private MessageListFragment listener;

	public MessageListAdapter(Activity activity, List<ChatListItem> messages,
			DataManager imageLoader, MessageListFragment listener) {
		this.activity = activity;
		this.messages = messages;
		this.imageLoader = imageLoader;
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
	}

	public final void setMessages(List<ChatListItem> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list gives zero rows. getItem and getView index the list directly, so they depend
		// on the list view asking only for positions below this count.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids don't follow an item when setMessages reorders the
		// data.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final ChatListItem item = messages.get(position);
		ChatListItemViewHolder viewHolder = null;
		// Only freshly inflated rows get a new holder, so every recycled row's tag must be a
		// ChatListItemViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_message_item, null);
			viewHolder = new ChatListItemViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatListItemViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(item.name);
		imageLoader.displayImage(viewHolder.avatarView, item.avatarUrl,
				R.drawable.default_avatar_bg);

		// Both branches set the visibility, because a recycled row may still show the badge state
		// of the item it last displayed.
		if (item.unreadCount == 0) {
			viewHolder.badgeView.setVisibility(View.GONE);
		} else {
			viewHolder.badgeView.setVisibility(View.VISIBLE);
			viewHolder.badgeView.setText("" + item.unreadCount);
		}
		viewHolder.contentView.setText(item.lastMessage);
		// 更新时间
		String s = TimeUtils.formatNow(CommonUtils.toLong(item.time + "000"));
		// Appending "000" to the time string multiplies it by 1000, treating it as seconds and
		// turning it into milliseconds: a time of 1234 becomes "1234000" before it is formatted.
		viewHolder.timeView.setText(s);

		return convertView;
	}

}
