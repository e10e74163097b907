/*
 * On every timer tick, posts the activity's countdown value to its handler and then decrements it,
 * so the first tick sends 60.
 */
package com.ts.wby.ui.account;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

    final RegisterVerifyActivity activity;

    public final void run() {
        activity.countdownHandler.sendEmptyMessage(activity.countdown--);
    }

    CountdownTask(RegisterVerifyActivity activity) {
        super();
        this.activity = activity;
    }
}
