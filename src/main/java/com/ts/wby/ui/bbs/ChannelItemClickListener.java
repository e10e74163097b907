/*
 * Builds a topic-list link from the id of the forum at the tapped position in the fragment's
 * forums list. It passes that link, the fragment's activity and an empty string to
 * ActivityNavigator.openWebPage.
 */
package com.ts.wby.ui.bbs;

import android.view.View;
import android.widget.AdapterView;

import com.ts.wby.support.ActivityNavigator;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

  final TopicListFragment activity;

  ChannelItemClickListener(TopicListFragment activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String link =
        "http://forum.example/topic/list/channel?id="
            + activity.forums.get(position).getId();
    ActivityNavigator.openWebPage(activity.activity, link, "");
  }

}
