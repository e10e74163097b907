/*
 * Handles clicks on the publish screen's dialog buttons. Only the primary button acts: it finishes
 * the activity and then applies TransitionUtil's back transition. Any other button id does
 * nothing.
 */
package com.ts.wby.ui.bbs;

import android.view.View;

import com.ts.chat.R;
import com.ts.wby.support.TransitionUtil;

final class PublishCloseClickListener implements View.OnClickListener {
  final PublishActivity activity;

  PublishCloseClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.dialog_primary_button:
        this.activity.finish();
        TransitionUtil.applyBackTransition(this.activity);
    }
  }
}
