/*
 * Redraws getCodeButton for every value ResetPwdCountdownTask or resetCountdownButton posts. A
 * what of 0 re-enables it, restores 获取验证码 and cancels countdownTimer, and any other value shows
 * the seconds left.
 */
package com.ts.wby.ui.more;

import android.os.Handler;
import android.os.Message;

import com.ts.wby.support.CommonUtils;

final class ResetPwdHandler extends Handler {
	
	final ResetPwdActivity activity;
	
	ResetPwdHandler(final ResetPwdActivity screen) {
		super();
		activity = screen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setText("获取验证码");
			activity.getCodeButton.setTextColor(0xff4fa413);
			activity.countdownTimer.cancel();
		} else {
			activity.getCodeButton.setTextColor(0xff999999);
			// Zero-pads single digits, so what 5 shows 05秒后重获 while 30 shows 30秒后重获.
			if (msg.what < 10) {
				CommonUtils.setColoredText(activity.getCodeButton, "0" + msg.what + "秒后重获");
			} else {
				CommonUtils.setColoredText(activity.getCodeButton, msg.what + "秒后重获");
			}
		}
	}
	
}
