/*
 * Resets the account password with a verification code sent for a phone number. The user requests
 * a code, enters it and presses 下一步, then types a new password in a dialog that submits phone,
 * code and password together. A logged-in user's number comes from session and the phone input
 * stays hidden, while a logged-out user types it and it is format-checked. Requesting a code
 * starts a one-second Timer whose ResetPwdCountdownTask feeds countdownHandler, which counts down
 * on getCodeButton and cancels the timer at 0. Tag 0 is the code request and tag 1 the reset; a
 * failed code request sends 0 early, and a successful reset closes the screen.
 */
package com.ts.wby.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.view.InputDialog;

import java.util.Timer;
import com.a.a.http.request.RequestParams;

public class ResetPwdActivity extends BaseActivity {
	
	private final String TAG = ResetPwdActivity.this.getClass().getSimpleName();
	private InputDialog newPwdDialog;//设置密码对话框
	private boolean isBindingPhone = false;//是否绑定了手机号
	private TextView boundPhoneText;//显示已绑定的手机号
	Button getCodeButton;//获取验证码按钮
	private Button appealButton;//申诉按钮
	private LinearLayout hintLayout;//未登录时显示
	private EditText codeEdit;//验证码输入框
	private EditText phoneEdit;//手机号输入框
	private String phone = "";//已绑定的手机号
	private String inputCode;//输入的验证码
	private String newPwd;//新的密码
	/**
	 * Built together with the activity, so it is bound to that thread's looper, and posts from the
	 * Timer thread are handled where the views may be touched.
	 */
	Handler countdownHandler = new ResetPwdHandler(this);//处理倒计时Handler
	Timer countdownTimer;//倒计时定时器
	/**
	 * Package-visible so the task can read and decrement it; it is set back to 60 on every code
	 * request.
	 */
	int countdownSeconds = 60;//倒计时60秒
	
	/**
	 * 校验手机号码是否合法，不合法时提示
	 */
	private boolean checkPhone() {
		// A logged-in user's number was loaded from session in initViews and is not rechecked.
		// Only a typed number is validated, and phone is overwritten with the trimmed input first.
		if (!app.loggedIn) {
			phone = phoneEdit.getText().toString().trim();
			if (!CommonUtils.isPhoneNumber(phone)) {
				ToastUtils.showLongToast(ResetPwdActivity.this, "手机号码不合法！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 重置倒计时Button
	 */
	private void resetCountdownButton() {
		// A what of 0 takes the handler's finish branch: it re-enables the button and cancels
		// countdownTimer, cutting the countdown short.
		Message message = new Message();
		message.what = 0;
		countdownHandler.sendMessage(message);
	}
	/**
	 * 加载错误状态
	 */
	@Override
	protected final void onLoadError(int tag, int retCode) {
		super.onLoadError(tag, retCode);
		// Tag 0 is the code request, so a failed request frees the button for another try instead
		// of waiting out the 60 seconds.
		if (tag == 0) {
			resetCountdownButton();
		}
	}

	/**
	 * 显示内容信息
	 */
	@Override
	protected final void showContent(int tag, String bodyString) {
		super.showContent(tag, bodyString);
		// Tag 1 is the new-password submit; on success the screen closes.
		if (tag == 1) {
			ToastUtils.showLongToast(getApplication(), "重置密码成功！");
			ActivityNavigator.closeActivity(ResetPwdActivity.this);
		}
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected final void initViews() {
		// Only logged-in users have a bound number in session; for others phone stays empty until
		// checkPhone reads the input.
		if (app.loggedIn) {
			isBindingPhone = session.getBoolean("isBindingPhoneNumber", false);
			phone = session.getString("bindingPhoneNumber", "");
		}
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	protected final void onBackClicked(final int widgetId) {
		super.onBackClicked(widgetId);
		switch (widgetId) {
			case R.id.reset_get_code:
				if (checkPhone()) {
					// flags[0] stops a second code request while one is marked as running; it is
					// set true below once the countdown starts.
					if (!flags[0]) {
						//获取验证码
						countdownSeconds = 60;
						// A fresh Timer is made for each request because a cancelled
						// java.util.Timer cannot schedule again, and the handler cancels it at the
						// end of every countdown.
						countdownTimer = new Timer();
						getCodeButton.setEnabled(false);
						// Delay 0 and period 1000 ms: the button shows 60 at once, then drops by
						// one each second down to 0.
						countdownTimer.schedule(new ResetPwdCountdownTask(this), 0, 1000);
						flags[0] = true;
						RequestParams params = new RequestParams();
						params.a("phone", phone);
						params.a("app", "kswby");
						// Tag 0 lets onLoadError and showMessage recognise this request and
						// restore the button.
						apiClient.get("https://api.example/common/account/request_findpwd_code/", params, responseCallback, 0);
					} else {
						ToastUtils.showShortToast(ResetPwdActivity.this, "正在执行获取验证码请求，请稍后！");
					}
				}
				break;
			case R.id.reset_appeal:
				ActivityNavigator.openWebPage(ResetPwdActivity.this, "http://web.example/added/appeal", "");
				// finish() right after opening the appeal page leaves this screen out of the way.
				finish();
				break;
			case R.id.negative_btn:
				newPwdDialog.dismiss();
				break;
			case R.id.positive_btn:
				newPwd = newPwdDialog.getInputText();
				// Passwords shorter than 6 characters are refused and the dialog stays open; for
				// example, "abc12" (length 5) is rejected.
				if(TextUtils.isEmpty(newPwd) || newPwd.length() < 6){
					ToastUtils.showShortToast(ResetPwdActivity.this, "密码长度不能小于6位！");
					return;
				}
				newPwdDialog.dismiss();
				showLoading();
				//设置新密码
				RequestParams params = new RequestParams();
				params.a("phone", phone);
				params.a("new_pwd", newPwd);
				// inputCode was captured when 下一步 was pressed, before this dialog was shown.
				params.a("code", inputCode);
				apiClient.submit("https://api.example/common/account/reset_pwd_by_code", params, responseCallback, 1);
				break;
			//下一步	
			case R.id.header_right_text:
				// Checks run in order: the typed phone format (logged-out only), then an empty
				// phone, then an empty code. The first failure shows its toast, and the dialog is
				// not opened.
				inputCode = codeEdit.getText().toString().trim();
				boolean isShow = true;
				if (!checkPhone()) {
					isShow = false;
				} else if (phone.equals("")) {
					ToastUtils.showShortToast(ResetPwdActivity.this, "请输入手机号码！");
					isShow = false;
				} else if (inputCode.equals("")) {
					ToastUtils.showShortToast(ResetPwdActivity.this, "请输入验证码！");
					isShow = false;
				}
				if (isShow) {
					// The dialog is built once and reused. Touching outside does not close it, so
					// only its buttons dismiss it.
					if (newPwdDialog == null) {
						newPwdDialog = new InputDialog(this, "新密码", "输入新密码", this);
						newPwdDialog.setCanceledOnTouchOutside(false);
					}
					newPwdDialog.show();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 提示消息
	 */
	@Override
	protected final void showMessage(int tag, String bodyString) {
		super.showMessage(tag, bodyString);
		// A server message for the code request restores the button too, as onLoadError does.
		if (tag == 0) {
			resetCountdownButton();
		}
	}
	
	/**
	 * 设置标题栏
	 */
	@Override
	protected final void loadData() {
		// Logged-in users see the reset title and everyone else sees the forgot-password title.
		if (app.loggedIn) {
			titleText.setText(R.string.title_activity_reset);
		} else {
			titleText.setText(R.string.title_activity_forget);
		}
		// This header text is the 下一步 (next) action handled under header_right_text.
		rightText.setText("下一步");
	}
	
	/**
	 * 设置监听器
	 */
	@Override
	protected final void setupListeners() {
		//验证码输入框
		codeEdit = (EditText) this.findViewById(R.id.reset_code);
		//获取验证码按钮
		getCodeButton = (Button) this.findViewById(R.id.reset_get_code);
		getCodeButton.setOnClickListener(this);
		//申诉按钮
		appealButton = (Button) ResetPwdActivity.this.findViewById(R.id.reset_appeal);
		appealButton.setOnClickListener(this);
		//设置手机布局
		hintLayout = (LinearLayout) this.findViewById(R.id.layout_phone_hint);
		//手机号输入框
		phoneEdit = (EditText) this.findViewById(R.id.reset_phone);
		//已绑定的手机号
		boundPhoneText = (TextView) this.findViewById(R.id.boundphone_tv);
		// Reads phone and isBindingPhone, so initViews must already have run; otherwise the text
		// shows no number.
		boundPhoneText.setText("你已经绑定了手机号：" + phone);
		// A logged-out user types the number, so the input hint layout is shown and the
		// bound-number line is hidden.
		if (!app.loggedIn) {
			hintLayout.setVisibility(View.VISIBLE);
			boundPhoneText.setVisibility(View.GONE);
		}
		// A logged-in user without a bound phone has no number to use, so the screen asks them to
		// bind one and closes.
		if (!isBindingPhone) {
			if (app.loggedIn) {
				ToastUtils.showLongToast(ResetPwdActivity.this, "请绑定手机号码!");
				ActivityNavigator.closeActivity(ResetPwdActivity.this);
			}
		}
	}

	/**
	 * 创建时调用此方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_reset_forget);
		setupListeners();
	}
	
	@Override
	public void onDestroy() {
		// Stops the timer so its thread no longer posts to the handler once the activity is gone.
		// The timer is null if no code was ever requested.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
 
}
