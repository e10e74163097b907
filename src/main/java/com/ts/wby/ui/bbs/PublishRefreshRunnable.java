/*
 * Calls searchFriends with the current text of the search box, then tells the friend adapter to
 * redraw.
 */
package com.ts.wby.ui.bbs;

final class PublishRefreshRunnable implements Runnable {
  final PublishActivity activity;

  PublishRefreshRunnable(PublishActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    String userName = this.activity.searchEdit.getText().toString();
    this.activity.searchFriends(userName);
    this.activity.friendAdapter.notifyDataSetChanged();
  }
}
