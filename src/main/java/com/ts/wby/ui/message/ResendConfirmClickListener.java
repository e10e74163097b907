/*
 * Handles the buttons of ChatActivity's resend confirmation dialog and resends one stored message
 * when the primary button is pressed.
 */
package com.ts.wby.ui.message;

import android.view.View;

import com.ts.chat.R;
import com.ts.wby.bean.ChatMessage;

final class ResendConfirmClickListener implements View.OnClickListener {
  final ChatActivity activity;
  /**
   * Index of the message in the chat list when the dialog was built; it is passed back unchanged
   * to resendMessage.
   */
  private final int position;
  private final ChatMessage message;

  ResendConfirmClickListener(ChatActivity activity, int position, ChatMessage message) {
    this.activity = activity;
    this.position = position;
    this.message = message;
  }

  /**
   * The position and message are fixed when the dialog is built. Only submit resends, but the list
   * is redrawn on any button.
   */
  public final void onClick(View view) {
    if (view.getId() == R.id.dialog_primary_button)
      this.activity.resendMessage(this.position, this.message);
    activity.messageAdapter.notifyDataSetChanged();
  }
}
