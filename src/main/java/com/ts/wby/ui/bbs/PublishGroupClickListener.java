/*
 * Consumes every group click in the publish screen's expandable list by returning true, so tapping
 * a group header never expands or collapses it.
 */
package com.ts.wby.ui.bbs;

import android.view.View;
import android.widget.ExpandableListView;

final class PublishGroupClickListener implements ExpandableListView.OnGroupClickListener {
  final PublishActivity activity;

  PublishGroupClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
