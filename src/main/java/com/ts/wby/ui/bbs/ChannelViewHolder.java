/*
 * Holds the icon and title views of one channel row, so a recycled row can be rebound without
 * looking them up again.
 */
package com.ts.wby.ui.bbs;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder {
  final ChannelListAdapter adapter;
  ImageView icon;
  TextView title;

  ChannelViewHolder(ChannelListAdapter adapter) {
    this.adapter = adapter;
  }

}
