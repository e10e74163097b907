/*
 * Keeps the selected friends in step with the publish text. When a deletion removes a span equal
 * to a selected friend's mention tag, that friend is unchecked in friendGroups and removed from
 * the selection, then the adapter is updated. Both callbacks act only while
 * PublishActivity.updatingText is true. onTextChanged relies on beforeTextChanged having saved the
 * old text first.
 */
package com.ts.wby.ui.bbs;

import android.text.Editable;
import android.text.TextWatcher;

import com.ts.wby.bean.ContactsList;

import java.util.List;

final class PublishMentionWatcher implements TextWatcher {
  final PublishActivity activity;
  private String matchName;
  private String previousText;
  private String typedText;

  PublishMentionWatcher(PublishActivity activity) {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable text) {}

  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    if (PublishActivity.updatingText)
      this.previousText = text.toString();
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    if (PublishActivity.updatingText) {
      // A deletion of more than two characters may have removed a whole mention
      if ((count == 0) && (before > 2)) {
        if (this.activity.friendAdapter == null)
          return;
        // The removed span is cut from the text saved before the edit, because the current text no
        // longer holds it; start and before give its range in that old text.
        this.typedText = this.previousText.substring(start, start + before);
        List<ContactsList> selectedFriendList = this.activity.friendAdapter.getSelectedItems();

        for (int i = 0; i < selectedFriendList.size(); i++) {
          this.matchName = PublishActivity.mentionTag(selectedFriendList.get(i).getName());

          if (this.typedText.equals(matchName)) {
            this.activity.friendGroups.get(selectedFriendList.get(i).groupPosition)
                .getChildren().get(selectedFriendList.get(i).childPosition).setChecked(false);
            selectedFriendList.remove(i);
            this.activity.friendAdapter.updateConfirmText();
            this.activity.friendAdapter.notifyDataSetChanged();
          }
        }
      }
    }
  }
}
