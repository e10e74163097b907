/*
 * Shows the bound phone number and lets the user remove it after confirming the account password.
 * The password is checked by posting a login request with uAccount from session. On success (tag
 * 0) the screen opens RemovePhoneActivity and closes itself, and on a server message it reopens
 * the password dialog. flags[0] keeps a second check from starting while one is marked running.
 */
package com.ts.wby.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;
import com.ts.wby.view.InputDialog;
import com.a.a.http.request.RequestParams;

/**
 * 手机号显示页面
 * 
 */
public class ShowPhoneActivity extends BaseActivity {
	
	private InputDialog passwordDialog;	//输入密码对话框
	private TextView phoneText;			//显示手机号
	private Button verifyButton;			//验证密码按钮
	private String uAccount;			//用户的帐号
	private String password;			//密码
	private String bindingPhone;		//绑定的手机号

	/**
	 * 密码验证成功
	 */
	@Override
	protected final void showContent(int tag, String bodyString) {
		super.showContent(tag, bodyString);
		// Tag 0 is the password check; after opening the removal screen this one is closed rather
		// than left behind it.
		if(tag == 0) {
			startActivity(new Intent(ShowPhoneActivity.this, RemovePhoneActivity.class));
			TransitionUtil.applyForwardTransition(ShowPhoneActivity.this);
			ActivityNavigator.closeActivity(ShowPhoneActivity.this);
		}
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected final void initViews() {
		bindingPhone = session.getString("bindingPhoneNumber", "");
		uAccount = session.getString("uAccount", "");//我的帐号
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	protected final void onBackClicked(int widgetId) {
		super.onBackClicked(widgetId);
		switch (widgetId) {
			case R.id.account_tv_verify_phone:
				// The dialog is built once and reused across attempts.
				if (passwordDialog == null) {
					passwordDialog = new InputDialog(this, "验证密码", "输入密码", this);
				}
				passwordDialog.show();
				break;
			case R.id.negative_btn:
				passwordDialog.dismiss();
				break;
			case R.id.positive_btn:
				password = passwordDialog.getInputText();
				boolean isShow = true;
				// An empty password gets a toast and leaves the dialog open; nothing is sent.
				if (TextUtils.isEmpty(password)) {
					ToastUtils.showShortToast(ShowPhoneActivity.this, "输入密码不能为空");
					isShow = false;
				}
				if (isShow) {
					// While flags[0] is set, a second confirm only shows a toast, and the dialog
					// is dismissed either way.
					if (flags[0]) {
						ToastUtils.showShortToast(ShowPhoneActivity.this, "正在验证密码...请稍后！");
					} else {
						flags[0] = true;
						showLoading();
						RequestParams params = new RequestParams();
						params.a("uname", uAccount);
						params.a("passwd", password);
						params.a("app", "kswby");
						apiClient.post("https://api.example/common/account/login/", params,
								responseCallback, 0);
					}
					passwordDialog.dismiss();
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
		// Every server message is shown as 密码错误 (wrong password), whatever its content or tag.
		ToastUtils.showShortToast(ShowPhoneActivity.this, "密码错误！");
		// For the password check the dialog is reopened so the user can retry at once.
		if (tag == 0) {
			passwordDialog.show();
		}
	}

	/**
	 * 设置标题栏
	 */
	@Override
	protected final void loadData() {
		titleText.setText(R.string.title_activity_show_phone);
		rightText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置监听器
	 */
	@Override
	protected final void setupListeners() {
		verifyButton = (Button) ShowPhoneActivity.this
				.findViewById(R.id.account_tv_verify_phone);
		verifyButton.setOnClickListener(this);
		phoneText = (TextView) this.findViewById(R.id.show_phone_tv);
		// bindingPhone comes from initViews, and this text is set only here; onResume refreshes
		// the fields but does not redraw it.
		phoneText.setText("手机号码：" + bindingPhone);
	}

	/**
	 * 创建时调用此方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_show_phone);
		setupListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on resume so the account name sent with the check follows the current session.
		bindingPhone = session.getString("bindingPhoneNumber", "");
		uAccount = session.getString("uAccount", "");// 我的帐号
	}
 
}
