/*
 * Collects a phone, nickname and password and runs registration in two server steps before opening
 * the verification screen. A register tap validates the input and checks the nickname as task 1.
 * Success of task 1 requests a registration code as task 0. Success of task 0, or an error
 * carrying a marker phrase, opens the verify screen with the three values. The values are also
 * kept in session under temp keys so that the form refills when reopened.
 */
package com.ts.wby.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.ToastUtils;
import com.a.a.http.request.RequestParams;

public class RegisterActivity extends BaseActivity {
	private EditText phoneInput;
	private Button agreementButton;
	private Button registerButton;
	private EditText nicknameInput;
	private EditText passwordInput;
	private String phone;
	private String nickname;
	private String password;
	public static Long countdownEndTime = null;
	public static RegisterActivity currentInstance=null;

	@Override
	protected void initViews() {
		// Prefills from the last attempt that got a code request through, and reads empty strings
		// on first use.
		phone = session.getString("tempRegAccount", "");
		password = session.getString("tempRegPwd", "");
		nickname = session.getString("tempRegName", "");
	}

	@Override
	protected void loadData() {
		titleText.setText(R.string.register);
		rightText.setVisibility(View.GONE);
	}

	@Override
	protected void setupListeners() {
		phoneInput = (EditText) findViewById(R.id.phone);
		nicknameInput = (EditText) findViewById(R.id.nickname);
		passwordInput = (EditText) findViewById(R.id.pwd);
		registerButton = (Button) findViewById(R.id.register);
		agreementButton = (Button) findViewById(R.id.statement);
		registerButton.setOnClickListener(this);
		agreementButton.setOnClickListener(this);
		phoneInput.setText(phone);
		nicknameInput.setText(nickname);
		passwordInput.setText(password);
	}

	@Override
	protected void showContent(int TaskId, String result) {
		super.showContent(TaskId, result);
		// Task 0 success means a code was requested; task 1 success means the nickname check
		// passed.
		if (TaskId == 0) {
			try {
				session.putString("tempRegAccount", phone);
				session.putString("tempRegPwd", password);
				session.putString("tempRegName", nickname);
				ActivityNavigator.openRegisterVerify(RegisterActivity.this,
						phone, nickname, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (TaskId == 1) {
			// flags[0] blocks further register taps while the code request is pending.
			flags[0] = true;
			showLoading();
			RequestParams params = new RequestParams();
			params.a("phone", phone);
			params.a("passwd", password);
			params.a("app", "kswby");
			apiClient
					.post("https://api.healthnet.example/common/account/request_reg_code/",
							params, responseCallback, 0);
		}

	}

	@Override
	protected void onBackClicked(int v) {
		super.onBackClicked(v);
		switch (v) {
		case R.id.statement:
			ActivityNavigator.openWebPage(RegisterActivity.this,
					"http://app.healthsite.example/statement/agreement", "");
			break;
		case R.id.register:
			// A pending nickname check is checked first, then a pending code request, and either
			// one just shows a toast.
			if (flags[1]) {
				ToastUtils.showShortToast(RegisterActivity.this, "检查昵称是否被占用！");
				return;
			}
			if (flags[0]) {
				ToastUtils.showShortToast(RegisterActivity.this, "正在验证手机号，请稍后！");
				return;
			}

			phone = phoneInput.getText().toString().trim();
			nickname = nicknameInput.getText().toString();
			password = passwordInput.getText().toString();

			// Checks run in the order phone, nickname, password, and only the first failure is
			// reported. For example, a valid phone with an empty nickname and an empty password
			// toasts about the nickname only.
			boolean isPass = true;
			if (!CommonUtils.isPhoneNumber(phone)) {
				showToast("请输入正确的手机号码");
				isPass = false;
			} else if (TextUtils.isEmpty(nickname)) {
				isPass = false;
				ToastUtils.showShortToast(RegisterActivity.this, "请输入昵称！");
			} else if (TextUtils.isEmpty(password)) {
				ToastUtils.showShortToast(RegisterActivity.this, "请输入密码！");
				isPass = false;
			}
			if (isPass) {
				flags[1] = true;
				showLoading();
				RequestParams params = new RequestParams();
				params.a("nickname", nickname);
				apiClient
						.post("https://api.healthnet.example/common/account/check_nickname_exsist/",
								params, responseCallback, 1);

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void showMessage(int TaskId, String err_msg) {
		if (TaskId == 0) {
			// An error containing this phrase still opens the verify screen with the typed values,
			// while any other task 0 error is only shown as a toast.
			if (err_msg.contains("请稍后发送")) {
				ActivityNavigator.openRegisterVerify(
						RegisterActivity.this, phone, nickname, password);
			} else {
				ToastUtils.showShortToast(RegisterActivity.this, err_msg);
			}
		} else {
			ToastUtils.showShortToast(RegisterActivity.this, err_msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_register);
		setupListeners();
		// Publishes this instance through the static currentInstance field.
		currentInstance=this;
	}

}
