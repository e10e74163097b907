/*
 * Binds a phone number to the current account. When started with removal extras, it first removes
 * the old binding and then binds the new number. Requesting a code starts a 60-second countdown: a
 * Timer thread counts down and posts to handler3, so the button changes on the main thread.
 * Requests carry codes 0 (send code), 1 (remove), 2 (bind) and 3 (password login), and
 * showContent, showMessage and onLoadError branch on the same codes. A successful removal (1)
 * calls submitBind, so the change path is always remove then bind.
 */
package com.ts.wby.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.a.a.http.request.RequestParams;
import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.view.InputDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity {

	private String tag = "BindPhoneActivity";

	private EditText phoneInput;
	Button getCodeButton;
	private EditText codeInput;
	private String phone;
	private String code;
	private String userAccount;
	private String uid;
	/**
	 * Picks the title and the success toast. It is set only when removal extras are present.
	 */
	private boolean isChangingPhone = false;

	// 收到密码后的操作参数
	private String password;
	private InputDialog passwordDialog;

	// 移除手机号需要用到的参数
	private String removedPhoneNumber;
	/**
	 * Cleared once the removal succeeds, so the done tap no longer chooses the removal request.
	 */
	private boolean isRemovingPhone = false;
	private String removeCode;

	Timer countdownTimer;
	/**
	 * Seconds left in the countdown. Reset to 60 on each code request and lowered once per second
	 * by the timer task, never below 0.
	 */
	int countdownSeconds = 60;

	/**
	 * Runs on the Timer's own thread, so it only lowers the counter and posts message 1; the
	 * button is changed in handler3. At 0 it stops posting, but the timer keeps running until
	 * cancelled.
	 */
	public class BindPhoneCountdownTask extends TimerTask {

		@Override
		public void run() {
			if (countdownSeconds > 0) {
				countdownSeconds--;
				Message msg3 = new Message();
				msg3.what = 1;
				handler3.sendMessage(msg3);
			}
		}

	}

	/**
	 * what 0 restores the button and cancels the timer after a failed code request. what 1 shows
	 * the seconds left, e.g. 59 after the first tick, and re-enables the button only when the
	 * count reaches 0.
	 */
	Handler handler3 = new Handler() {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bind_phone);
		setupListeners();
	}

	@Override
	public void onDestroy() {
		// Cancelling stops the timer thread so it no longer posts to handler3 after the activity
		// is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected final void initViews() {
		userAccount = session.get("uAccount", "");
		uid = app.user.uid;
		// Extras come from RemovePhoneActivity under the same key spelling. A non-null number
		// means this is the change flow, so both flags are switched on.
		removedPhoneNumber = getIntent().getStringExtra("removePhoeNum");
		removeCode = getIntent().getStringExtra("removeCode");
		if (removedPhoneNumber != null) {
			isChangingPhone = true;
			isRemovingPhone = true;
		}
	}

	@Override
	protected final void loadData() {
		if (isChangingPhone) {
			titleText.setText(R.string.change_bind_phone);
		} else {
			titleText.setText(R.string.bind_phone_number);
		}
		rightText.setText("完成");
	}

	@Override
	protected final void setupListeners() {
		phoneInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		getCodeButton = (Button) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(this);
	}

	/**
	 * 校验手机号是否合法
	 * 
	 * @return 手机号合法时为 true
	 */
	private boolean checkPhone() {
		// Also stores the trimmed input in phone, which the code and bind requests and the session
		// update read.
		phone = phoneInput.getText().toString().trim();
		boolean result;
		if (!CommonUtils.isPhoneNumber(phone)) {
			ToastUtils.showShortToast(BindPhoneActivity.this, "手机号码不合法！");
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 提交绑定手机请求
	 */
	private void submitBind() {
		// Sends uid, the phone and the typed code; the reply arrives as code 2. It relies on phone
		// and code having been set by the done tap.
		flags[2] = true;
		showLoading();
		RequestParams params = new RequestParams();
		params.a("uid", uid);
		params.a("phone", phone);
		params.a("code", code);
		apiClient.submit("https://account.example/common/account/bind", params, responseCallback, 2);

	}

	@Override
	protected final void onBackClicked(int resourceId) {
		super.onBackClicked(resourceId);
		switch (resourceId) {
		case R.id.back:// 返回
			ActivityNavigator.closeActivity(BindPhoneActivity.this);
			break;
		case R.id.get_code:// 获取验证码
			if (checkPhone()) {
				/** 倒计时 */
				countdownSeconds = 60;
				getCodeButton.setEnabled(false);
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				countdownTimer = new Timer();
				countdownTimer.schedule(new BindPhoneCountdownTask(), 0, 1000);
				flags[0] = true;

				RequestParams params = new RequestParams();
				params.a("uid", uid);
				params.a("phone", phone);
				apiClient.fetch("https://account.example/common/account/bind_code", params, responseCallback, 0);

			}
			break;
		case R.id.header_right_text:
			// While the code request flag is set, the done tap is refused with a toast.
			if (flags[0]) {
				ToastUtils.showShortToast(this, "正在获取验证码...请稍后！");
				break;
			}
			// flags 1 and 2 block a second removal or bind. checkPhone re-reads the box, so the
			// number bound is the one shown at submit time.
			if (!flags[1] && !flags[2] && checkPhone()) {
				boolean canDoIt = true;
				/** 输入验证码(随绑定请求交服务端校验) */
				code = codeInput.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showLongToast(this, "请输入验证码");
					canDoIt = false;
				}
				if (canDoIt) {
					// In the change flow the old binding is removed first, using the code entered
					// on the previous screen. The code typed here is sent later by submitBind,
					// after the removal succeeds.
					if (isChangingPhone && isRemovingPhone) {
						// 提交删除请求
						flags[1] = true;
						showLoading();
						RequestParams params = new RequestParams();
						params.a("uid", uid);
						params.a("code", removeCode);
						apiClient.submit("https://account.example/common/account/remove_bind", params, responseCallback, 1);
					} else {
						submitBind();
					}
				}
			}
			break;
		case R.id.pw_ok:// 密码框确定
			// The password from the dialog is posted to the login endpoint as code 3. Success
			// dismisses the dialog; failure shows a toast in showMessage.
			password = passwordDialog.getInputText();
			if (password.equals("")) {
				ToastUtils.showShortToast(this, "请输入密码！");
			} else {
				flags[3] = true;
				showLoading();
				RequestParams params = new RequestParams();
				params.a("uname", userAccount);
				params.a("passwd", password);
				params.a("app", "kswby");
				apiClient.post("https://account.example/common/account/login/", params, responseCallback, 3);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void showContent(int pos, String result) {
		super.showContent(pos, result);

		if (pos == 0) {
			/** 获取验证码：已发送到手机 */
		} else if (pos == 1) {
			/** 删除手机绑定 */
			session.put("isBindingPhoneNumber", false);
			session.put("bindingPhoneNumber", "");
			isRemovingPhone = false;
			submitBind();
		} else if (pos == 2) {
			/** 绑定手机号 */
			session.put("isBindingPhoneNumber", true);
			session.put("bindingPhoneNumber", phone);
			// The account name is replaced by the new phone, so later reads of uAccount get the
			// new number.
			session.put("uAccount", phone);
			if (isChangingPhone) {
				ToastUtils.showLongToast(getApplicationContext(), "成功更换绑定手机号！");
			} else {
				ToastUtils.showLongToast(getApplicationContext(), "成功绑定手机号！");
			}
			// Finishes the removal screen left underneath, so going back does not return to it.
			if (RemovePhoneActivity.instance != null) {
				RemovePhoneActivity.instance.finish();
			}
			ActivityNavigator.closeActivity(BindPhoneActivity.this);
		} else if (pos == 3) {
			/** 密码确认 */
			passwordDialog.dismiss();
		}
	}

	@Override
	protected final void showMessage(int pos, String result) {
		super.showMessage(pos, result);
		// A failed code request posts what 0, which stops the countdown and frees the button for
		// an immediate retry. The same happens in onLoadError.
		if (pos == 0) {
			Message msg = new Message();
			msg.what = 0;
			handler3.sendMessage(msg);
		} else if (pos == 3) {
			/** 密码错误 */
			ToastUtils.showShortToast(BindPhoneActivity.this, "密码验证失败！");
		}
	}

	@Override
	protected final void onLoadError(int pos, int errorType) {
		super.onLoadError(pos, errorType);
		if (pos == 0) {
			Message msg = new Message();
			msg.what = 0;
			handler3.sendMessage(msg);
		}
	}
}
