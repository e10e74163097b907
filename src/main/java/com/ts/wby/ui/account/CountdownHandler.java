/*
 * Shows the verification-code countdown on RegisterVerifyActivity's code button. Each message's
 * what is the number of seconds left. Values above zero grey the button and show "N秒后重获". Zero
 * re-enables the button, restores its green "获取验证码" label and cancels the activity's timer.
 * Messages come from CountdownTask, which runs on the timer thread.
 */
package com.ts.wby.ui.account;

import android.os.Handler;
import android.os.Message;

import com.ts.wby.support.CommonUtils;

/**
 * Class CountdownHandler。倒计时实现类
 */
final class CountdownHandler extends Handler {
    final RegisterVerifyActivity activity;

    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.codeButton.setEnabled(true);
            activity.codeButton.setText("获取验证码");
            activity.codeButton.setTextColor(0xff4fa413); // 设置文本颜色
            activity.countdownTimer.cancel();
            return;
        }
        activity.codeButton.setTextColor(0xff999999);// 设置文本颜色
        // Single digits get a leading zero: 7 shows "07秒后重获", while 15 shows "15秒后重获".
        if (msg.what < 10) {
            CommonUtils.setColoredText(activity.codeButton, "0"
                    + msg.what + "秒后重获");
        } else {
            CommonUtils.setColoredText(activity.codeButton, msg.what
                    + "秒后重获");
        }

    }

    /**
     * 倒计时Handler
     * 
     * @param activity
     */
    CountdownHandler(RegisterVerifyActivity activity) {
        super();
        this.activity = activity;
    }
}
