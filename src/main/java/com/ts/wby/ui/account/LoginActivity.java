/*
 * Runs sign-in by account and password or through QQ, WeChat or Weibo, then records the signed-in
 * user in session preferences and on the app object. Each server call carries a task id that
 * routes its reply: 0 for password login, 1 for third-party login, 2 for the Weibo profile fetch.
 * A Weibo login runs task 2 then task 1, because the profile reply feeds setThirdPartyInfo and
 * then loginByThirdParty. The isLoggingIn field and the flags entries block duplicate requests,
 * and retryCount is shared by tasks 1 and 2 for automatic retries. On success it broadcasts a
 * login action, sets RESULT_OK and closes.
 */
package com.ts.wby.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.bean.UserInfo;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.EmptyToast;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.ScreenUtils;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;
import com.ts.wby.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;
import com.a.a.http.request.RequestParams;
import com.app.core.http.response.ApiResult;

public class LoginActivity extends BaseActivity {
	private ClearEditText accountInput;
	private ClearEditText passwordInput;
	/**
	 * True once a non-empty account was restored from preferences in initViews.
	 */
	private boolean hasSavedAccount;
	private String savedAccount;
	private String savedPassword;
	Tencent mTencent;
	/**
	 * These six fields are the third-party identity that loginByThirdParty sends;
	 * setThirdPartyInfo must fill them before that call.
	 */
	private String type;
	private String openid;
	private String openname;
	private String province;
	private String city;
	private String face;
	UserInfo userInfo;
	Oauth2AccessToken mAccessToken;
	Oauth2AccessToken weiboToken;
	PrefsHelper sessionPrefs;
	public AuthInfo weiboAuthInfo;
	private SsoHandler mWeiboAuth;
	private IWXAPI wxApi;//微信登录
	public static String qqOpenId;
	public static Activity currentActivity = null;
	/**
	 * True while a login request is outstanding; a reply, a server message or a load error clears
	 * it so the user can try again.
	 */
	private boolean isLoggingIn;

	@Override
	protected void initViews() {
		sessionPrefs = session;
		// The password slot is overwritten with an empty string on every login click, so after a
		// first attempt savedPassword reads back empty.
		savedAccount = sessionPrefs.getString("userAccount", "");
		savedPassword = sessionPrefs.getString("userPassword", "");
		if (!savedAccount.equals("")) 
			hasSavedAccount = true;
	}

	@Override
	protected void loadData() {
		titleText.setText(R.string.login);
		rightText.setText(R.string.register);
	}

	@Override
	protected void setupListeners() {
		accountInput = (ClearEditText) findViewById(R.id.account);
		passwordInput = (ClearEditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.forget).setOnClickListener(this);
		findViewById(R.id.qqlogin).setOnClickListener(this);
		findViewById(R.id.wxlogin).setOnClickListener(this);
		findViewById(R.id.wblogin).setOnClickListener(this);
		// Relies on initViews having already loaded savedAccount and savedPassword.
		accountInput.setText(savedAccount);
		passwordInput.setText(savedPassword);		
		accountInput.linkInput(hasSavedAccount, passwordInput);// 告知accountInput需要对passwordInput进行的动作
	}

	@Override
	protected void showContent(int TaskId, String result) {
		switch (TaskId) {
		case 0:
			super.showContent(TaskId, result);
			try {
				// Cleared before parsing so that a parse failure below still lets the user retry.
				isLoggingIn = false;
				// 解析json串
				JSONObject jObject = new JSONObject(result);
				userInfo = new UserInfo();
				userInfo.uid = jObject.optString("uid");
				String uname = jObject.optString("uname");
				String nickname = jObject.optString("nickname");
				String uface = jObject.optString("face");
				// Prefers the nickname and falls back to uname when nickname is missing or empty.
				userInfo.name = TextUtils.isEmpty(nickname) ? uname : nickname;
				userInfo.avatarUrl = uface;
				String login_mobile = jObject.optString("login_mobile");
				// An empty or "0" login_mobile means no phone is bound, which stores false and an
				// empty number; any other value is stored as the bound number.
				if (login_mobile.equals("") || login_mobile.equals("0")) {
					sessionPrefs.putBoolean("isBindingPhoneNumber", false);
					sessionPrefs.putString("bindingPhoneNumber", "");
				} else {
					sessionPrefs.putBoolean("isBindingPhoneNumber", true);
					sessionPrefs.putString("bindingPhoneNumber", login_mobile);
				}
				sessionPrefs.putBoolean("isLogin", true);
				sessionPrefs.putString("uid", userInfo.uid);
				sessionPrefs.putString("uname", userInfo.name);
				sessionPrefs.putString("uFace", userInfo.avatarUrl);
				// uAccount keeps the raw uname even when the display name came from nickname.
				sessionPrefs.putString("uAccount", uname);
				
				app.loggedIn = true;
				app.user = userInfo;
				// The alias is the uid prefixed with "uid", e.g. uid 42 gives "uid42".
				app.setAlias("uid" + userInfo.uid);
				
				
				ToastUtils.showLongToast(LoginActivity.this, "登录成功");
				// Listeners for this action learn that a login happened, and RESULT_OK tells the
				// caller before the activity closes.
				Intent i = new Intent("intent_action_login");
				sendBroadcast(i);
				setResult(RESULT_OK);
				ActivityNavigator.closeActivity(LoginActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showLongToast(LoginActivity.this, "登录失败，请重试");
			}
			break;

		case 1:
			/*第三方登入*/
			super.showContent(TaskId, result);
			// A successful third-party reply resets the retry budget shared with task 2.
			retryCount = 0;
			try {
				JSONObject jObject = new JSONObject(result);
				userInfo = new UserInfo();
				userInfo.uid = jObject.optString("uid");
				userInfo.uid = jObject.optString("uid");

				String uname = jObject.optString("uname");
				String nickname = jObject.optString("nickname");
				String uface = jObject.optString("face");
				userInfo.name = !TextUtils.isEmpty(nickname) ? nickname : uname;
				userInfo.avatarUrl = uface;
				app.loggedIn = true;
				sessionPrefs.putBoolean("isLogin", true);
				sessionPrefs.putString("uid", userInfo.uid);
				sessionPrefs.putString("uFace", userInfo.avatarUrl);
				sessionPrefs.putString("uname", userInfo.name);
				app.user = userInfo;
				setResult(RESULT_OK);
				ToastUtils.showLongToast(LoginActivity.this, "登录成功");
				Intent i = new Intent("intent_action_login");
				sendBroadcast(i);
				ActivityNavigator.closeActivity(LoginActivity.this);
			} catch (JSONException e) {
				e.printStackTrace();
				isLoggingIn = false;
			}
			break;

		default:
			break;
		}
	}

	public void setThirdPartyInfo(String type, String openid, String openname,
			String province, String city, String face) {
		this.type = type;
		this.openid = openid;
		this.openname = openname;
		this.province = province;
		this.city = city;
		this.face = face;
	}

	private int retryCount;

	/**
	 * Requests the Weibo profile of weiboToken's user as task 2, so weiboToken must already hold a
	 * token and uid or getToken throws. flags[2] stops a second request while one is pending; in
	 * this class only onLoadError clears it, just before a retry.
	 */
	public void fetchWeiboUser() {
		if (!flags[2]) {
			flags[2] = true;
			showLoading();
			RequestParams params = new RequestParams();
			params.a("source", "YOUR_WEIBO_APP_KEY");
			params.a("access_token", weiboToken.getToken());
			params.a("uid", weiboToken.getUid());
			apiClient.get("https://api.weibo.com/2/users/show.json",
					params, responseCallback, 2);
		}
	}

	/**
	 * Sends the stored third-party identity as task 1. It runs only when no task 1 is pending and
	 * no login is in progress, so onLoadError must clear both guards before calling it again.
	 */
	public void loginByThirdParty() {
		if (!flags[1] && !isLoggingIn) {
			flags[1] = true;
			isLoggingIn=true;// 登录中，用于防止在登录过程中，用户频繁点击登录按钮
			RequestParams params = new RequestParams();
			params.a("type", type);
			params.a("openid", openid);
			params.a("openname", openname);
			params.a("province", province);
			params.a("city", city);
			params.a("face", face);
			params.a("app", "kswby");
			apiClient.get(
					"https://api.healthnet.example/common/account/login_by_other/",
					params, responseCallback, 1);
		}
	}

	/**
	 * Retries tasks 1 and 2 while retryCount is below 3, so a request gets up to four attempts:
	 * failures seen with counts 0, 1 and 2 retry, and the fourth failure falls through to the base
	 * handling.
	 */
	@Override
	protected void onLoadError(int TaskId, int requestTimes) {
		// Cleared before retrying because loginByThirdParty refuses to run while it is set.
		isLoggingIn = false;
		new StringBuilder(String.valueOf(retryCount)).append(TaskId);
		if (TaskId == 1 && retryCount < 3) {
			flags[1] = false;
			loginByThirdParty();
			retryCount = retryCount + 1;// 重新访问
		} else if (TaskId == 2 && retryCount < 3) {
			flags[2] = false;
			fetchWeiboUser();
			retryCount = retryCount + 1;
		} else {
			super.onLoadError(TaskId, requestTimes);
		}
	}

	@Override
	protected void showMessage(int TaskId, String err_msg) {
		super.showMessage(TaskId, err_msg);
		// A server error message also ends the in-progress state.
		isLoggingIn = false;
	}

	@Override
	public void onResponse(int TaskId, ApiResult apiResult) {
		// Task 2 is handled here rather than in showContent. The Weibo profile becomes a
		// third-party identity of type "2", with the numeric id as openid, the name, the large
		// avatar and an empty province and city, and then the backend login starts.
		if (TaskId == 2) {
			retryCount = 0;
			try {
				String result = apiResult.content;
				JSONObject obj = new JSONObject(result);
				// optInt yields 0 when id is absent, so openid becomes "0" instead of the parse
				// failing.
				int uid = obj.optInt("id");
				String uname = obj.optString("name");
				String head = obj.optString("avatar_large");
				setThirdPartyInfo("2", uid + "", uname, "", "", head);
				showLoading();
				loginByThirdParty();
			} catch (Exception e) {
				showToast("获取用户信息失败");
			}
		} else{
			super.onResponse(TaskId, apiResult);
		}
	}

	@Override
	protected void onBackClicked(int v) {
		super.onBackClicked(v);
		// All clicks on this screen arrive here, switched on the view id, after the base handler
		// has run.
		switch (v) {
		case R.id.header_right_text:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			TransitionUtil.applyForwardTransition(LoginActivity.this);
			break;
		case R.id.login:
			// flags[0] marks a password login already sent, so further taps only show a toast.
			if(flags[0]){
				ToastUtils.showLongToast(getApplicationContext(),"正在登录...");
				return;
			}
			savedAccount = accountInput.getText().toString().trim();
			savedPassword = passwordInput.getText().toString();
			// The account is trimmed but the password is sent as typed. Each empty check shows its
			// own toast and stops.
			if (EmptyToast.toastIfEmpty(this, savedAccount, "账号不能为空")
					|| (EmptyToast.toastIfEmpty(this, savedPassword, "密码不能为空"))) {
				return;
			}
			sessionPrefs.putString("userAccount", savedAccount);
			sessionPrefs.putString("userPassword", "");// 不保存密码
			CommonUtils.hideKeyboard(this);
			
			if (!flags[0] && !isLoggingIn) {
				flags[0] = true;
				isLoggingIn = true;//登录过程中
				showLoading();
				RequestParams params = new RequestParams();
				params.a("uname", savedAccount);
				params.a("passwd", savedPassword);
				params.a("app", "kswby");
				apiClient.post(
						"https://api.healthnet.example/common/account/login/",
						params, responseCallback, 0);
			}
			// logintype records the chosen method: 0 password, 1 QQ, 2 WeChat, 3 Weibo. This value
			// is written even when the guard above skipped the request.
			sessionPrefs.putInt("logintype", 0);
			break;
		case R.id.forget:
			ActivityNavigator.openResetPassword(LoginActivity.this);
			break;
		case R.id.qqlogin:// 腾讯qq登录
			// The Tencent instance is created once and reused, and onActivityResult forwards
			// results to it.
			if (mTencent == null) {
				mTencent = Tencent.createInstance(AppConfig.QQ_APP_ID, this);
			}
			// 添加监听
			mTencent.login(this, AppConfig.QQ_SCOPE, new QqLoginListener(this));
			sessionPrefs.putInt("logintype", 1);
			retryCount=0;
			break;
		case R.id.wxlogin:// 微信登录
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);//向微信注册应用ID
            wxApi.registerApp("YOUR_WECHAT_APP_ID");  
            boolean isWxInstalled=wxApi.isWXAppInstalled();//判断用户是否安装微信
            
            // logintype and the retry reset are set only when the request actually goes to an
            // installed WeChat.
            if(isWxInstalled){
            	SendAuth.Req req = new SendAuth.Req();  
                req.scope = "snsapi_userinfo";  
        		req.state = "askpatient_wx";  
        		wxApi.sendReq(req);
        		sessionPrefs.putInt("logintype", 2);
        		retryCount=0;
            }else{
            	showToast("您还未安装微信客户端，无法进行微信登录，请下载最新版微信客户端或者使用康聊号登录");
            }
			
			break;
		case R.id.wblogin:// 新浪微博登录
			weiboAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY",
					"http://app.healthsite.example/",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mWeiboAuth = new SsoHandler(this, weiboAuthInfo);
			// 读取已保存的微博授权信息
			Oauth2AccessToken token;
			if (this == null) {
				token = null;
			} else {
				// Loads the token stored under "com_weibo_sdk_android" into mAccessToken; missing
				// values read as empty strings and 0.
				token = new Oauth2AccessToken();
				SharedPreferences sharedPreferences = getSharedPreferences("com_weibo_sdk_android", MODE_APPEND);
				token.setUid(sharedPreferences.getString("uid", ""));
				token.setToken(sharedPreferences.getString("access_token", ""));
				token.setRefreshToken(sharedPreferences.getString("refresh_token", ""));
				token.setExpiresTime(sharedPreferences.getLong("expires_in", 0L));
			}
			mAccessToken = token;
			// The result reaches LoginWeiboAuthListener. An SSO round trip also needs
			// authorizeCallBack, which onActivityResult supplies.
			mWeiboAuth.authorize(new LoginWeiboAuthListener(this));
			sessionPrefs.putInt("logintype", 3);
			retryCount=0;
			break;

		default:
			break;
		}
		
	}

 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each SDK gets the result only if its login was started, which is when its handler
		// exists.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (mWeiboAuth != null) {
			mWeiboAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screens under 1000 pixels tall get the compact layout_login2.
		if (ScreenUtils.getInstance(this).screenHeight < 1000) {
			setContentLayout(R.layout.layout_login2);
		} else {
			setContentLayout(R.layout.layout_login);
		}
		setupListeners();
		// Publishes this instance through the static currentActivity field.
		currentActivity=this;
	}

}
