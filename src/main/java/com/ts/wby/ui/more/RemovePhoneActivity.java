/*
 * First step of changing the bound phone. It sends a removal code to the currently bound number,
 * then passes the number and the typed code to BindPhoneActivity, which performs the removal and
 * the new binding. The countdown works like BindPhoneActivity's: a Timer thread lowers the counter
 * and posts to handler4, which updates the button on the main thread. A static instance lets
 * BindPhoneActivity finish this screen once binding succeeds.
 */
package com.ts.wby.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.http.request.RequestParams;
import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RemovePhoneActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists.
	 */
	public static Activity instance;
	private String tag = "RemovePhoneActivity";

	private TextView phoneHint;
	private EditText codeInput;
	Button getCodeButton;
	private String phoneNumber;
	private String uid;
	private String inputCode;

	Timer countdownTimer;
	int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_remove_phone);
		instance = this;
		setupListeners();
	}

	@Override
	public void onDestroy() {
		instance = null;
		// Cancelling stops the timer thread from posting to handler4 after destruction.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Only lowers the counter and posts message 1; the button itself changes in handler4 on the
	 * main thread. At 0 it stops posting.
	 */
	private class RemovePhoneCountdownTask extends TimerTask {

		@Override
		public void run() {
			if (countdownSeconds > 0) {
				countdownSeconds--;
				Message msg4 = new Message();
				msg4.what = 1;
				handler4.sendMessage(msg4);
			}
		}
	}

	/**
	 * what 0 restores the button and cancels the timer after a failed code request. what 1 shows
	 * the seconds left and re-enables the button only at 0.
	 */
	Handler handler4 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getCodeButton.setText("获取验证码");
				getCodeButton.setBackgroundResource(R.drawable.btn_get_code_selector);
				getCodeButton.setEnabled(true);
				countdownTimer.cancel();
			} else if (msg.what == 1) {
				getCodeButton.setText(countdownSeconds + "秒后重新获取");
				if (countdownSeconds == 0) {
					getCodeButton.setBackgroundResource(R.drawable.btn_get_code_selector);
					getCodeButton.setEnabled(true);
				} else {
					getCodeButton.setBackgroundResource(R.drawable.btn_gray);
					getCodeButton.setEnabled(false);
				}
			}
		}
	};

	@Override
	protected final void initViews() {
		uid = app.user.uid;
		// The number bound earlier is stored under this session key when binding succeeds.
		phoneNumber = session.get("bindingPhoneNumber",
				null);
	}

	@Override
	protected final void loadData() {
		titleText.setText(R.string.change_bind_phone);
		rightText.setText(R.string.next_step);
	}

	@Override
	protected final void setupListeners() {
		getCodeButton = (Button) findViewById(R.id.send_code_btn);
		getCodeButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.remove_code_input);
		phoneHint = (TextView) findViewById(R.id.phone_number_hint);
		phoneHint.setText("你已经绑定了手机号：" + phoneNumber);
		findViewById(R.id.request_appeal).setOnClickListener(this);
	}

	@Override
	protected final void showContent(int pos, String result) {
		super.showContent(pos, result);
	}

	/**
	 * 恢复获取验证码按钮
	 */
	private void resetCountdownButton() {
		// Posts the same message 0 that showMessage posts directly.
		Message msg1 = new Message();
		msg1.what = 0;
		handler4.sendMessage(msg1);
	}

	@Override
	protected final void onLoadError(int pos, int errorType) {
		super.onLoadError(pos, errorType);
		if (pos == 0) {
			resetCountdownButton();
		}
	}

	@Override
	protected final void onBackClicked(int resourceId) {
		super.onBackClicked(resourceId);
		switch (resourceId) {
		case R.id.send_code_btn:// 获取验证码
			// Unlike BindPhoneActivity, the busy check comes before the countdown starts, so a
			// repeated tap does not restart the timer.
			if (flags[0]) {
				ToastUtils.showShortToast(RemovePhoneActivity.this, "正在请求验证码...");
			} else {
				/** 倒计时 */
				flags[0] = true;
				countdownSeconds = 60;
				getCodeButton.setEnabled(false);
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				countdownTimer = new Timer();
				countdownTimer.schedule(new RemovePhoneCountdownTask(), 0, 1000);
				RequestParams params = new RequestParams();
				params.a("uid", uid);
				apiClient.fetch("https://account.example/common/account/remove_code/", params,
						responseCallback, 0);
			}
			break;
		case R.id.header_right_text:// 下一步(验证码随解绑请求交服务端校验)
			boolean canDoIt = true;
			// Only emptiness is checked here. The code travels as an extra and is sent with the
			// removal request.
			inputCode = codeInput.getText().toString().trim();
			if (inputCode.equals("")) {
				ToastUtils.showShortToast(RemovePhoneActivity.this, "请输入验证码！");
				canDoIt = false;
			}
			if (canDoIt) {
				Intent intent = new Intent(RemovePhoneActivity.this, BindPhoneActivity.class);
				// The key must match the spelling BindPhoneActivity reads.
				intent.putExtra("removePhoeNum", phoneNumber);
				intent.putExtra("removeCode", inputCode);
				startActivity(intent);
			}
			break;
		case R.id.request_appeal:
			ActivityNavigator.openWebPage(RemovePhoneActivity.this,
					"http://portal.example/added/appeal", "");
			// Opens the appeal page and closes this screen.
			ActivityNavigator.closeActivity(RemovePhoneActivity.this);
			break;
		}
	}

	@Override
	protected final void showMessage(int pos, String result) {
		super.showMessage(pos, result);
		// A failed code request posts what 0 to stop the countdown and free the button;
		// onLoadError does the same through resetCountdownButton.
		if (pos == 0) {
			Message msg1 = new Message();
			msg1.what = 0;
			handler4.sendMessage(msg1);
		}
	}
}
