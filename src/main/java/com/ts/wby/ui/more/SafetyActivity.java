/*
 * Shows the account's login method, kwId and bound phone, and sends taps on to viewing or binding
 * the phone, changing the password or resetting it. initViews turns session values into display
 * labels, and setupListeners writes them into the views. onResume reloads the binding state, so a
 * number bound or removed on another screen shows on return. Phone-dependent actions branch on
 * isBindingPhone.
 */
package com.ts.wby.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;

/**
 * 安全中心
 *
 */
public class SafetyActivity extends BaseActivity {
	
	private final String TAG = SafetyActivity.this.getClass().getSimpleName();
	private int loginType;			//登录类型
	private String kwId;			//快问ID
	private String uAccount;		//用户的帐号
	private String loginLabel;		//显示我的登录账号
	private String bindingPhone;	//绑定的手机号
	private String phoneLabel;		//显示手机号
	private boolean isBindingPhone;	//是否绑定手机
	private TextView loginTypeText;	//登录方式文字
	private TextView accountText;	//账号名称
	private TextView phoneText;		//显示手机号文本
	
	/**
	 * These defaults hold until initViews replaces them: 快问登录 for an unlisted login type, and 未绑定
	 * (not bound) for the phone.
	 */
	public SafetyActivity() {
		this.loginLabel = "快问登录";
		this.phoneLabel = "未绑定";
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected final void initViews() {
		loginType = session.getInt("logintype", 0);
		kwId = session.getString("kwId", null);
		isBindingPhone = session.getBoolean("isBindingPhoneNumber", false);
		uAccount = session.getString("uAccount", null);
		// logintype 0 shows the account name itself, and 1 to 3 show a third-party authorization
		// label. Any other value keeps the default label.
		switch (loginType) {
			case 0:
				this.loginLabel = uAccount;
				break;
			case 1:
				this.loginLabel = "QQ授权登录";
				break;
			case 2:
				this.loginLabel = "微信授权登录";
				break;
			case 3:
				this.loginLabel = "新浪微博授权登录";
				break;
			default:
				break;
		}
		// The number is read only when the binding flag is set; otherwise phoneLabel keeps 未绑定.
		if(isBindingPhone){
			bindingPhone = session.getString("bindingPhoneNumber", "");
			this.phoneLabel = bindingPhone;
		}
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	protected final void onBackClicked(int widgetId) {
		super.onBackClicked(widgetId);
		switch (widgetId) {
			case R.id.safety_phone_rl:
				// A bound user goes to ShowPhoneActivity to view or remove the number; anyone else
				// goes to the binding flow.
				if (isBindingPhone) {
					startActivity(new Intent(SafetyActivity.this, ShowPhoneActivity.class));
					TransitionUtil.applyForwardTransition(SafetyActivity.this);
				} else {
					ActivityNavigator.openBindPhone(SafetyActivity.this);
				}
				break;
			case R.id.safety_modify_pwd_rl:
				startActivity(new Intent(SafetyActivity.this, ChangePwdActivity.class));
				TransitionUtil.applyForwardTransition(SafetyActivity.this);
				break;
			case R.id.safety_reset_phone_rl:
				// Password reset needs a bound phone, so unbound users only get a toast.
				if(isBindingPhone){
					ActivityNavigator.openResetPassword(SafetyActivity.this);
				}else{
					ToastUtils.showShortToast(SafetyActivity.this, "请绑定手机号码！");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置标题栏
	 */
	@Override
	protected final void loadData() {
		titleText.setText(R.string.title_activity_safety);
		rightText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置监听器
	 */
	@Override
	protected final void setupListeners() {
		loginTypeText = (TextView) findViewById(R.id.safety_login_tag_tv);
		accountText = (TextView) findViewById(R.id.safety_login_user_tv);
		phoneText = (TextView) findViewById(R.id.safety_phone_tv);
		//修改登录项内容
		loginTypeText.setText(this.loginLabel);
		accountText.setText(kwId);
		phoneText.setText(this.phoneLabel);
		findViewById(R.id.safety_phone_rl).setOnClickListener(this);
		findViewById(R.id.safety_modify_pwd_rl).setOnClickListener(this);
		findViewById(R.id.safety_reset_phone_rl).setOnClickListener(this);
		// The phone row is shown only for account logins (type 0).
		if(loginType == 0){
			LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
			phoneLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建时调用此方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_safety);
		setupListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume. The else branch resets the label because phoneLabel may still
		// hold a number that was removed meanwhile.
		isBindingPhone = session.getBoolean("isBindingPhoneNumber", false);
		if(isBindingPhone){
			bindingPhone = session.getString("bindingPhoneNumber", "");
			this.phoneLabel = bindingPhone;
		}else{
			this.phoneLabel = "未绑定";
		}
		phoneText.setText(this.phoneLabel);
	}
 
}
