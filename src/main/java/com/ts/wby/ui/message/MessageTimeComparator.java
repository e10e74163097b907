/*
 * Orders ChatMessage objects ascending by the long that CommonUtils.toLong gives for their time
 * field, returning 1, 0 or -1. The activity reference is kept but is not used in the comparison.
 */
package com.ts.wby.ui.message;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.support.CommonUtils;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator {
  final ChatActivity activity;

  MessageTimeComparator(ChatActivity activity) {
    this.activity = activity;
  }

  public final int compare(Object msg0, Object msg1) {
    ChatMessage msg_0, msg_1;
    msg_0 = (ChatMessage) msg0;
    msg_1 = (ChatMessage) msg1;
    return CommonUtils.toLong(msg_0.time) > CommonUtils.toLong(msg_1.time) ? 1 : CommonUtils
        .toLong(msg_0.time) == CommonUtils.toLong(msg_1.time) ? 0 : -1;
  }

}
