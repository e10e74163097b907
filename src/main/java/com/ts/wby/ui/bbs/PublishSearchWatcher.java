/*
 * Connects a text field to PublishActivity's search: typing queues the activity's searchTask on
 * its handler, clearing the field calls clearSearch, and every change redraws friendAdapter.
 */
package com.ts.wby.ui.bbs;

import android.text.Editable;
import android.text.TextWatcher;

final class PublishSearchWatcher implements TextWatcher {
  final PublishActivity activity;

  PublishSearchWatcher(PublishActivity publishActivity) {
    this.activity = publishActivity;
  }

  /**
   * Non-empty text queues searchTask on handler. Empty text is handled in onTextChanged, which
   * clears the search.
   */
  public final void afterTextChanged(Editable s) {
    if (s.length() > 0)
      this.activity.handler.post(this.activity.searchTask);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  /**
   * TextWatcher calls this before afterTextChanged for the same edit, so an emptied field is
   * cleared before the redraw and no search task gets queued.
   */
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() <= 0)
      this.activity.clearSearch();
    // The friend list is redrawn on every change, empty or not.
    activity.friendAdapter.notifyDataSetChanged();
  }
}
