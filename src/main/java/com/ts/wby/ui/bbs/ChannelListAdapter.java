/*
 * Feeds a list view one row per entry of the fragment's forums list, each row showing that forum's
 * icon and name. A recycled row view carries a ChannelViewHolder in its tag, so the child views
 * are looked up only when a row is first inflated.
 */
package com.ts.wby.ui.bbs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.chat.R;

final class ChannelListAdapter extends BaseAdapter {

  final TopicListFragment activity;

  ChannelListAdapter(TopicListFragment activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    // A null forums list counts as zero rows. getItem and getView index the list without a null
    // check.
    return activity.forums == null ? 0 : activity.forums.size();
  }

  @Override
  public final Object getItem(int position) {
    return activity.forums.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // The position itself serves as the id, so a row's id changes whenever entries before it are
    // added or removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ChannelViewHolder holder = null;
    if (convertView == null) {
      holder = new ChannelViewHolder(this);
      convertView = LayoutInflater.from(activity.activity).inflate(R.layout.item_channel, null);
      holder.icon = (ImageView) convertView.findViewById(R.id.iv_channel_icon);
      holder.title = (TextView) convertView.findViewById(R.id.tv_channel_title);
      convertView.setTag(holder);
    } else {
      holder = (ChannelViewHolder) convertView.getTag();
    }
    activity.app.getImageLoader().a(holder.icon, activity.forums.get(position).getIcon(),
        R.drawable.default_grid_channel);
    holder.title.setText(activity.forums.get(position).getName());
    return convertView;
  }

}
