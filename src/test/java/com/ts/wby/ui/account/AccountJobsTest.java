/*
 * Walks the account screens under Robolectric, starting from the main screen: registering through
 * RegisterActivity and RegisterVerifyActivity, password login and its refusals, the third-party
 * login buttons, and resetting a password in ResetPwdActivity. Screens are chained by taking the
 * intent the current activity started and building the next activity from it, so each test follows
 * the path a user's taps would take. Server replies are awaited with waitFor on a toast, a
 * finishing activity or a started intent, while each click drains the main looper only once. Tests
 * end by checking the prefs, the application's flags and the backend's account records.
 */
package com.ts.wby.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ts.wby.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.ui.more.MineActivity;
import com.ts.wby.ui.more.ResetPwdActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: password login, QQ/Weibo/WeChat login, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/** PrefsHelper's one instance outlives a test: these jobs start, and leave the next, logged out. */
	@Before
	@After
	public void loggedOut() {
		prefs().putBoolean("isLogin", false);
		app().loggedIn = false;
	}

	/**
	 * Polls until the latest toast equals text, because toasts from server replies appear only
	 * after background work posts back.
	 */
	private static void waitToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * One drain runs only work that is already posted, so anything that waits for the server still
	 * needs waitFor afterwards.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PrefsHelper prefs() {
		return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private static WBYApplication app() {
		return (WBYApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * The extra drain lets work posted during setup run before the test clicks a tab.
	 */
	private static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Register from the login screen's header; ends on the login screen again. */
	private static void register(LoginActivity login, String phone, String nick, String pwd) throws Exception {
		// header_right_text on the login screen opens registration.
		click(login, R.id.header_right_text);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.phone, phone);
		type(reg, R.id.nickname, nick);
		type(reg, R.id.pwd, pwd);
		click(reg, R.id.register);
		// The verify screen opens only after the server answers; peek waits for it without
		// consuming it, so next can still take it.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		RegisterVerifyActivity verify = next(reg, RegisterVerifyActivity.class);
		type(verify, R.id.etInviteCode, BackendServer.code(phone));
		click(verify, R.id.btnSubmit);
		waitToast("注册成功");
		assertTrue(verify.isFinishing() && reg.isFinishing());
		// The backend marks the account synced and the temporary register account pref is emptied;
		// the default "x" makes a missing key fail the check.
		assertTrue(BackendServer.account(phone).getBooleanValue("synced"));
		assertEquals("", prefs().getString("tempRegAccount", "x"));
	}

	private static void login(LoginActivity login, String account, String pwd) throws Exception {
		// Only fills in and clicks; the caller decides whether to expect a local refusal, a server
		// reply or a finished screen.
		type(login, R.id.account, account);
		type(login, R.id.password, pwd);
		click(login, R.id.login);
	}

	/** The login's effects; returns the uid logged in. */
	private static String assertLoggedIn(LoginActivity login) throws Exception {
		// The login screen finishes once the server's answer is handled.
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("isLogin", false));
		assertTrue(app().loggedIn);
		assertEquals(prefs().getString("uid", ""), app().user.uid);
		// Any login broadcast recorded so far counts, since earlier broadcasts stay in the list.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "intent_action_login".equals(i.getAction())));
		// RESULT_OK lets whoever started the login carry on.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		return app().user.uid;
	}

	@Test
	public void registerFromMessagesTabThenLogIn() throws Exception {
		MainActivity main = main();
		// Logged out, the messages tab starts LoginActivity.
		click(main, R.id.radio_chat);
		LoginActivity login = next(main, LoginActivity.class);
		register(login, "13800000001", "新用户一", "secret1");

		// Empty fields are refused by the screen itself, so their toasts can be read right after
		// the click.
		login(login, "", "x");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		login(login, "13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong password is refused by the server, so its toast is awaited.
		login(login, "13800000001", "wrong");
		waitToast("用户名或密码错误");
		assertFalse(app().loggedIn);

		login(login, "13800000001", "secret1");
		assertEquals(BackendServer.account("13800000001").getString("uid"), assertLoggedIn(login));
		// Login stores the nickname, the bound phone and the account in the prefs.
		assertEquals("新用户一", prefs().getString("uname", ""));
		assertEquals("13800000001", prefs().getString("bindingPhoneNumber", ""));
		assertEquals("13800000001", prefs().getString("userAccount", ""));
		// the password is not kept: the next login screen fills in the account alone
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.account)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());

		// the tabs now take the user in: messages open without the login, the avatar opens the profile
		click(main, R.id.radio_chat);
		// Logged in, the messages tab starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.getFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.imgbtn_user_image).performClick();
		assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRefusalsCodeCountdownAndResend() throws Exception {
		MainActivity main = main();
		click(main, R.id.radio_chat);
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.header_right_text);
		RegisterActivity reg = next(login, RegisterActivity.class);
		// Each row holds phone, nickname, password and the expected toast: a phone that is too
		// short, an empty nickname, an empty password, then a nickname the server already has.
		String[][] cases = { { "1380000", "昵", "p1", "请输入正确的手机号码" }, { "13800000002", "", "p1", "请输入昵称！" },
				{ "13800000002", "昵称二", "", "请输入密码！" }, { "13800000002", "小护", "p1", "昵称已被占用" } };
		for (String[] c : cases) {
			type(reg, R.id.phone, c[0]);
			type(reg, R.id.nickname, c[1]);
			type(reg, R.id.pwd, c[2]);
			click(reg, R.id.register);
			waitToast(c[3]);
			// A refused registration never opens the verify screen.
			assertNull(shadowOf(reg).getNextStartedActivity());
		}
		// Only the nickname changes; phone and password stay from the last case.
		type(reg, R.id.nickname, "昵称二");
		click(reg, R.id.register);
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		RegisterVerifyActivity verify = next(reg, RegisterVerifyActivity.class);
		// The verify screen shows the phone it was opened for.
		assertEquals("13800000002", ((TextView) verify.findViewById(R.id.phoneText)).getText().toString());
		// The code the server issued for this phone, read before any resend.
		String code = BackendServer.code("13800000002");

		// the code button counts down and comes back at 0; a resend restarts the count
		waitFor(() -> verify.codeButton.getText().toString().endsWith("秒后重获"));
		assertFalse(verify.codeButton.isEnabled());
		// Jumps the countdown to its last second so the test does not sit through the whole count.
		verify.countdown = 1;
		waitFor(() -> verify.codeButton.isEnabled());
		assertEquals("获取验证码", verify.codeButton.getText().toString());
		// Resending disables the button at once; its toast comes after the server answers.
		click(verify, R.id.btnCode);
		assertFalse(verify.codeButton.isEnabled());
		waitToast("验证码已发送，请稍后发送");

		// An empty code is refused by the screen without a server call being awaited.
		click(verify, R.id.btnSubmit);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Appending a digit makes the code wrong.
		type(verify, R.id.etInviteCode, code + "9");
		click(verify, R.id.btnSubmit);
		waitToast("验证码错误");
		// No account exists until a correct code is submitted.
		assertNull(BackendServer.account("13800000002"));
	}

	@Test
	public void qqAndWeiboLogInWeChatIsNotInstalled() throws Exception {
		MainActivity main = main();
		main.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.imgbtn_user_image).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// With no WeChat client installed, the WeChat button shows a toast and logs nobody in.
		click(login, R.id.wxlogin);
		assertEquals("您还未安装微信客户端，无法进行微信登录，请下载最新版微信客户端或者使用康聊号登录",
				ShadowToast.getTextOfLatestToast());

		// The QQ button completes a login; the backend account behind the returned uid has a
		// nickname starting with QQ.
		click(login, R.id.qqlogin);
		assertTrue(BackendServer.account(assertLoggedIn(login)).getString("nickname").startsWith("QQ"));

		// A new login screen is built because the first one has finished.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.wblogin);
		String uid = assertLoggedIn(again);
		// The Weibo uid is read from the SDK's shared preferences, and the nickname is built from
		// it.
		String weiboUid = again.getSharedPreferences("com_weibo_sdk_android", 0).getString("uid", "");
		assertEquals("微博用户" + weiboUid, BackendServer.account(uid).getString("nickname"));
		assertEquals("微博用户" + weiboUid, prefs().getString("uname", ""));
	}

	@Test
	public void resetForgottenPasswordFromLogin() throws Exception {
		MainActivity main = main();
		click(main, R.id.radio_chat);
		LoginActivity login = next(main, LoginActivity.class);
		register(login, "13800000003", "昵称三", "oldpwd1");
		// forget opens ResetPwdActivity.
		click(login, R.id.forget);
		ResetPwdActivity reset = next(login, ResetPwdActivity.class);
		type(reset, R.id.reset_phone, "13800000003");
		click(reset, R.id.reset_get_code);
		// flags[0] turns false once the code request has been handled.
		waitFor(() -> !reset.flags[0]);
		// The x prefix makes the code wrong on the first try.
		type(reset, R.id.reset_code, "x" + BackendServer.code("13800000003"));
		// header_right_text opens the dialog that asks for the new password.
		click(reset, R.id.header_right_text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input)).setText("12345");
		dialog.findViewById(R.id.positive_btn).performClick();
		// Five characters are refused before anything is sent.
		assertEquals("密码长度不能小于6位！", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.input)).setText("newpwd1");
		dialog.findViewById(R.id.positive_btn).performClick();
		waitToast("验证码错误"); // the server checks the code with the new password
		// A wrong code keeps the reset screen open for another try.
		assertFalse(reset.isFinishing());
		type(reset, R.id.reset_code, BackendServer.code("13800000003"));
		click(reset, R.id.header_right_text);
		((EditText) dialog.findViewById(R.id.input)).setText("newpwd1");
		dialog.findViewById(R.id.positive_btn).performClick();
		waitFor(reset::isFinishing);
		assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());

		// The new password now logs in.
		login(login, "13800000003", "newpwd1");
		assertEquals(BackendServer.account("13800000003").getString("uid"), assertLoggedIn(login));
	}
}
