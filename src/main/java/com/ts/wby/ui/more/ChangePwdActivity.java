/*
 * Lets the user change the password by entering the old one and the new one twice. A tap on done
 * checks the fields in order: old password present, new present, confirmation present, new and
 * confirmation equal. Only the first failing check shows a toast. Valid input goes out with the
 * stored account as request code 0. Success closes the screen; each server rejection is counted,
 * and from the fourth one a dialog offers a reset through the bound phone or binding a phone
 * first.
 */
package com.ts.wby.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.a.a.http.request.RequestParams;
import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.support.ToastUtils;

/**
 * 改变密码
 */
public class ChangePwdActivity extends BaseActivity {

	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;

	private String phone;
	private boolean isBindingPhone;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	/**
	 * Server rejections during this screen's life. It is never reset, because success closes the
	 * screen.
	 */
	private int failCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentLayout(R.layout.activity_change_pwd);
		setupListeners();
	}

	@Override
	protected final void initViews() {
		// 获取当前用户和是否绑定手机
		phone = session.get("userAccount", "");
		// Read once at creation. It decides which dialog is offered after repeated rejections.
		isBindingPhone = session.get("isBindingPhoneNumber", false);
	}

	@Override
	protected final void loadData() {
		// 头部加载相关
		titleText.setText(R.string.change_pwd);
		rightText.setText("完成");
	}

	@Override
	protected final void setupListeners() {
		oldPwdInput = (EditText) findViewById(R.id.password_input);
		newPwdInput = (EditText) findViewById(R.id.new_password_input1);
		confirmPwdInput = (EditText) findViewById(R.id.new_password_input2);
	}

	@Override
	protected final void showContent(int pos, String result) {
		super.showContent(pos, result);
		if (pos == 0) {
			ActivityNavigator.closeActivity(ChangePwdActivity.this);
			// The toast uses the application context because the activity is already closing.
			ToastUtils.showShortToast(getApplicationContext(), "密码修改成功！");
		}
	}

	@Override
	protected final void showMessage(int pos, String result) {
		super.showMessage(pos, result);
		if (pos == 0) {
			failCount++;
			// Greater than 3 means rejections one to three show no dialog here; the fourth and
			// every later one do.
			if (failCount > 3) {
				if (isBindingPhone) {
					DialogUtil.showDialog(ChangePwdActivity.this,
							"原密码验证失败，你可以通过手机号重置密码", "重置密码", "取消", new ChangePwdClickListener(ChangePwdActivity.this));
				} else {
					DialogUtil.showDialog(ChangePwdActivity.this,
							"原密码验证失败，你可以绑定手机号后重置密码", "绑定手机", "取消", new ChangePwdCancelListener(
									ChangePwdActivity.this));
				}
			}
		}
	}

	@Override
	protected final void onBackClicked(int resourceId) {
		super.onBackClicked(resourceId);
		switch (resourceId) {
		case R.id.header_right_text:// 完成
			// flags[0] is set when the request is sent. While it stays set, taps on done do
			// nothing.
			if (!flags[0]) {
				boolean canDoIt = true;
				// Each field is read only if the previous one passed. For example, an empty old
				// password shows only its toast, and the new fields are not read.
				oldPassword = oldPwdInput.getText().toString();
				if (TextUtils.isEmpty(oldPassword)) {
					canDoIt = false;
					ToastUtils.showLongToast(this, "当前密码不能为空！");
				} else {
					newPassword = newPwdInput.getText().toString();
					if (TextUtils.isEmpty(newPassword)) {
						canDoIt = false;
						ToastUtils.showLongToast(this, "请输入新密码！");
					} else {
						confirmPassword = confirmPwdInput.getText().toString();
						if (TextUtils.isEmpty(confirmPassword)) {
							canDoIt = false;
							ToastUtils.showLongToast(this, "请再次输入新密码！");
						} else if (!newPassword.equals(confirmPassword)) {
							canDoIt = false;
							ToastUtils.showLongToast(this, "新密码不一致！请重新输入新密码！");
						}
					}
				}
				if (canDoIt) {
					flags[0] = true;
					showLoading();
					RequestParams params = new RequestParams();
					params.a("phone", phone);
					params.a("old_pwd", oldPassword);
					params.a("new_pwd", newPassword);
					apiClient.submit("https://account.example/common/account/reset_pwd_by_oldpwd/", params,
							responseCallback, 0);
				}
			}
			break;
		default:
			break;
		}
	}
}
