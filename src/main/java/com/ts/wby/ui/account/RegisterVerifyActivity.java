/*
 * Second step of phone registration. It shows the phone number from the intent, lets the user
 * request an SMS code, submits the code, and then finishes with a sync call. Each request goes
 * through apiClient with responseCallback and an index: 0 requests the code, 1 registers and 2
 * syncs. The matching flags entry is set before a request is sent and blocks a repeat while it
 * stays set. showContent receives each successful result by that index. Resending is locked by a
 * once-per-second Timer countdown, whose end time is saved to RegisterActivity.countdownEndTime on
 * destroy and restored on the next entry.
 */
package com.ts.wby.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.EmptyToast;
import com.ts.wby.support.ToastUtils;

import java.util.Timer;
import com.a.a.http.request.RequestParams;

public class RegisterVerifyActivity extends BaseActivity {

	private TextView phoneView;
	private String phone = "";
	private String nickname = "";
	private String uid;
	private String password = "";
	TextView codeButton;
	private EditText codeInput;
	/**
	 * Seconds left. CountdownTask decrements it on the timer thread, and the handler receives each
	 * value as the message's what.
	 */
	int countdown = 60;
	Timer countdownTimer;

	/**
	 * Created during field initialization on the thread that constructs the activity, so the
	 * button updates run on that thread.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	private static final int GET_VERIFY_CODE = 0;
	private static final int DO_REGISTER = 1;
	private static final int DO_SYNC = 2;

	/**
	 * Disables the code button and starts the 60-second countdown.
	 */
	private void startCountdown() {
		countdown = 60;
		codeButton.setEnabled(false);
		countdownTimer = new Timer();
		// A delay of 0 makes the first tick run at once, followed by one tick every 1000 ms.
		countdownTimer.schedule(new CountdownTask(this), 0, 1000);
	}

	/**
	 * onCreate method, triggers after this activity created
	 * 
	 * @param savedInstanceState
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register_verify);
		setupListeners();
	}

	/**
	 * Reads the phone, nickname and password passed in the intent.
	 */
	@Override
	protected final void initViews() {

		phone = this.getIntent().getStringExtra("phone");
		nickname = this.getIntent().getStringExtra("nickName");
		password = this.getIntent().getStringExtra("pwd");
	}

	/**
	 * loadData method
	 * 
	 */
	@Override
	protected final void loadData() {
		titleText.setText(R.string.register_verify_title);
		rightText.setVisibility(View.GONE);
	}

	/**
	 * setupListeners method
	 * 
	 */
	@Override
	protected final void setupListeners() {
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		codeButton = (TextView) findViewById(R.id.btnCode);
		codeButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.etInviteCode);

		phoneView = (TextView) findViewById(R.id.phoneText);
		phoneView.setText(phone);

		// The timer starts first and countdown is overwritten afterwards, so later ticks continue
		// from the restored value.
		startCountdown();
		// resume the remaining seconds of an earlier countdown
		if (RegisterActivity.countdownEndTime != null) {

			// Example: an end time 25000 ms in the future gives 25, so the button resumes at 25
			// seconds. An end time already passed leaves the value at 60.
			Long remainingSeconds = (RegisterActivity.countdownEndTime - System
					.currentTimeMillis()) / 1000;
			if (remainingSeconds > 0) {
				countdown = remainingSeconds.intValue();
			}
		}

	}

	/**
	 * Handles clicks on the code and submit buttons.
	 * 
	 * @param resId
	 */
	@Override
	protected final void onBackClicked(int resId) {
		// Receives the id of the clicked view; btnCode and btnSubmit register this activity as
		// their listener in setupListeners.
		super.onBackClicked(resId);
		switch (resId) {
		case R.id.btnCode:

			// While a code request is marked as pending, another tap only shows a toast.
			if (flags[GET_VERIFY_CODE]) {
				ToastUtils.showShortToast(RegisterVerifyActivity.this,
						"正在获取验证码，请稍后！");
				return;
			}
			flags[GET_VERIFY_CODE] = true;
			RequestParams params = new RequestParams();
			params.a("phone", phone);
			params.a("passwd", password);
			params.a("app", "YOUR_APP_ID");
			apiClient.post(
					"https://account.example/common/account/request_reg_code/",
					params, responseCallback, GET_VERIFY_CODE);
			// Starts a fresh Timer and resets the count to 60 for the resend wait.
			startCountdown();
			break;
		case R.id.btnSubmit:

			String regCode = codeInput.getText().toString().trim();
			// A true result ends the submit without sending anything.
			if (EmptyToast.toastIfEmpty(RegisterVerifyActivity.this, regCode,
					"请输入验证码")) {
				return;
			}

			if (flags[DO_REGISTER]) {
				ToastUtils.showShortToast(RegisterVerifyActivity.this,
						"正在注册，请稍后！");
				return;
			}

			showLoading();
			flags[DO_REGISTER] = true;

			RequestParams params2 = new RequestParams();
			params2.a("phone", phone);
			params2.a("code", regCode);
			params2.a("nickname", nickname);
			apiClient.post(
					"https://account.example/common/account/register_active/",
					params2, responseCallback, DO_REGISTER);
			break;
		default:
			break;
		}

	}

	/**
	 * showContent method
	 * 
	 * @param flag
	 * @param result
	 */
	@Override
	protected final void showContent(int flag, String result) {
		super.showContent(flag, result);
		switch (flag) {
		case DO_REGISTER:
			// The body of the register response is used directly as the uid.
			uid = result;
			flags[DO_SYNC] = true;
			showLoading();
			RequestParams params = new RequestParams();
			params.a("uid", uid);
			// Only the sync request is signed, and it sends the params object that sign returns.
			params = apiClient.sign(params);
			apiClient.post("https://sync.example/api/user/sync_reg", params,
					responseCallback, DO_SYNC);

			break;
		case DO_SYNC:
			// registration synced
			session.put("tempRegAccount", "");
			session.put("tempRegPwd", "");
			session.put("tempRegName", "");
			// Closes the earlier registration screen together with this one once the sync
			// succeeds.
			RegisterActivity.currentInstance.finish();
			ActivityNavigator.closeActivity(this);
			showToast("注册成功");
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Example: with 42 seconds left, the end time is set to 42000 ms from now, and
		// setupListeners reads it back on the next visit.
		if (RegisterActivity.currentInstance != null) {
			RegisterActivity.countdownEndTime = System.currentTimeMillis()
					+ countdown * 1000;
		}

	}
}
