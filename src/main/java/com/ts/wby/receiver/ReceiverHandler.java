/*
 * Android Handler that keeps the receiver that created it; for each message it reads msg.obj and
 * does nothing further with it.
 */
package com.ts.wby.receiver;

import android.os.Handler;
import android.os.Message;

final class ReceiverHandler extends Handler {

  final XGPushMessageReceiver receiver;

  ReceiverHandler(XGPushMessageReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public final void handleMessage(Message msg) {
    Object obj = msg.obj;
  }


}
