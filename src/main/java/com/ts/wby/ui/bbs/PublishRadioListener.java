/*
 * Maps the checked button of the send-range radio group to a string for setSendRange: "0" for the
 * send-to-all button, and otherwise the number in the button's id, such as "500". An id outside
 * the five cases leaves the range unchanged.
 */
package com.ts.wby.ui.bbs;

import android.widget.RadioGroup;

import com.ts.chat.R;

final class PublishRadioListener implements RadioGroup.OnCheckedChangeListener {
  final PublishActivity activity;

  PublishRadioListener(PublishActivity activity) {
    this.activity = activity;
  }

  public final void onCheckedChanged(RadioGroup radioGroup, int id) {
    switch (id) {
      case R.id.rb_send_to_all:
        this.activity.setSendRange("0");
        break;
      case R.id.rb_send_to_500:
        this.activity.setSendRange("500");
        break;
      case R.id.rb_send_to_600:
        this.activity.setSendRange("600");
        break;
      case R.id.rb_send_to_800:
        this.activity.setSendRange("800");
        break;
      case R.id.rb_send_to_1000:
        this.activity.setSendRange("1000");
        break;
    }

  }
}
