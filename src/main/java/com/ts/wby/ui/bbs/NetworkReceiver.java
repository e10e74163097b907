/*
 * Listens for connectivity, login and logout broadcasts for a TopicListFragment and writes that
 * fragment's shared fields directly. A regained connection retries the topic list only until the
 * fragment marks it loaded. Login and logout rewrite the openId that focus-topic requests send.
 */
package com.ts.wby.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ts.wby.support.NetworkUtil;

final class NetworkReceiver extends BroadcastReceiver {

    final TopicListFragment owner;

    NetworkReceiver(TopicListFragment topicListFragment) {
        super();
        owner = topicListFragment;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(paramIntent.getAction())) {
            ConnectivityManager connectivitymanager = (ConnectivityManager)owner.activity.getSystemService("connectivity");
            // The service lookup serves only as a non-null check. listLoaded stops further reloads
            // once a topic response has been handled.
            if (connectivitymanager != null && NetworkUtil.getInstance(paramContext).isNetworkAvailable() && !owner.listLoaded)
                owner.loadTopicList();
        } else {
            String action = paramIntent.getAction();
            if ("intent_action_login".equals(action))
                owner.openId = (new StringBuilder("app")).append(owner.app.user.uid).toString();
            else if ("intent_action_logout".equals(action)) {
                owner.openId = "";
                // 8 is View.GONE, so the bar stays hidden until a non-empty forum response shows
                // it again.
                owner.forumBar.setVisibility(8);
            }
        }
    }
}
