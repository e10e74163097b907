/*
 * Drives the logged-in user's profile, settings, safety, phone-change, password-change and about
 * screens under Robolectric against a BackendServer started once for the class, checking what each
 * screen shows, what the server ends up storing, which prefs are written and which screens are
 * opened. Before each test, logIn registers a fresh phone through direct server calls and then
 * writes the prefs and application fields a login would; logOut clears only isLogin. The helpers
 * find views in either an Activity or a Dialog, click them and read the next started intent.
 * settle runs the main looper repeatedly, sleeping between runs, until a condition holds or about
 * three seconds pass, so that server answers can reach the screens.
 */
package com.ts.wby.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ts.stub.BackendServer.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.APPWebActivity;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.ui.account.LoginActivity;
import com.ts.wby.ui.message.ChatActivity;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, logout, settings, account safety, phone change, password change and about us, as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreJobsTest {

	/**
	 * Static, so every test in the class shares it, and each new phone increments it first. The
	 * modulus keeps the starting value under eight digits, and the clock seed makes the phones
	 * differ between runs against the same backend; for example, seq 42 becomes 43 and gives phone
	 * 13900000043.
	 */
	private static long seq = System.nanoTime() % 10000000;
	private String phone, uid, nick;
	private PrefsHelper prefs;
	private WBYApplication app;
	private MainActivity main;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * Checks done up to 150 times, each time sleeping 20 ms and then running the main looper's
	 * queued tasks, and gives up after about 3 s without failing. The final idle always runs, so
	 * tasks posted by the last step are handled even when done was true from the start.
	 */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Until the screen's requests are answered. */
	private static void settle(BaseActivity a) throws InterruptedException {
		// Waits until no entry of the screen's flags array is true; an empty array counts as done
		// at once.
		settle(() -> { for (boolean f : a.flags) if (f) return false; return true; });
	}

	private static View view(Object a, int id) {
		// Anything that is not a Dialog is cast to Activity, so any other type throws
		// ClassCastException.
		return a instanceof Dialog ? ((Dialog) a).findViewById(id) : ((Activity) a).findViewById(id);
	}

	private static void click(Object a, int id) {
		view(a, id).performClick();
	}

	/** Clicks the view (if any); the intent of the screen it started, checked by class. */
	private static Intent started(Activity from, int view, Class<?> type) {
		// Passing view 0 clicks nothing and reads an intent that an earlier action already
		// started.
		if (view != 0) {
			click(from, view);
		}
		// getNextStartedActivity removes the intent it returns, so each start can be checked only
		// once. When nothing was started it returns null, and the next line then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void type(Object a, int id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	private static String text(Object a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a user with password pass1 on the stand-in as the app does; returns the uid. */
	private static String register(String phone, String nick) throws Exception {
		call("common/account/request_reg_code/", "app=kswby&passwd=pass1&phone=" + phone);
		// The registration code is read back from the backend for that phone. The uid is the data
		// field of the activation answer, and sync_reg is called with it last.
		String uid = call("common/account/register_active/", "nickname=" + nick + "&phone=" + phone + "&code="
				+ BackendServer.code(phone)).getString("data");
		call("api/user/sync_reg", "uid=" + uid);
		return uid;
	}

	/** A new user, logged in as LoginActivity stores it. */
	@Before
	public void logIn() throws Exception {
		phone = String.format("139%08d", ++seq);
		nick = "more" + seq;
		uid = register(phone, nick);
		app = (WBYApplication) RuntimeEnvironment.getApplication();
		prefs = PrefsHelper.getInstance(app);
		// Both the prefs and the application fields are set, because the logout test checks that
		// isLogin and app.loggedIn both end false.
		prefs.putBoolean("isLogin", true);
		prefs.putString("uid", uid);
		prefs.putString("uname", nick);
		prefs.putString("uFace", "");
		prefs.putString("uAccount", phone);
		prefs.putString("userAccount", phone);
		prefs.putBoolean("isBindingPhoneNumber", true);
		prefs.putString("bindingPhoneNumber", phone);
		// With logintype 0 the safety screen is expected to show the phone as the login tag; the
		// safety test sets 1 to get the QQ label.
		prefs.putInt("logintype", 0);
		app.loggedIn = true;
		app.user.uid = uid;
		app.user.name = nick;
	}

	/** The prefs helper outlives the test; later tests start logged out. */
	@After
	public void logOut() {
		prefs.putBoolean("isLogin", false);
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the returned activity's
		// views can be clicked at once.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private ActivityController<MineActivity> openMine() throws Exception {
		// main is kept in a field because the logout test clicks the same avatar again after
		// logging out.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MineActivity is opened with the intent the avatar click really produced.
		Intent intent = started(main, R.id.imgbtn_user_image, MineActivity.class);
		var mine = Robolectric.buildActivity(MineActivity.class, intent).setup();
		settle(mine.get());
		return mine;
	}

	@Test
	public void profileShowsServerInfoReloadsOnResumeAndRowsOpenTheirPages() throws Exception {
		// Notify is turned off on the server before the profile loads. The assertions below then
		// expect the loaded profile to give settingNotify false and settingSilent true.
		call("api/user/setting", "openid=app" + uid + "&type=notify&status=off");
		var controller = openMine();
		MineActivity mine = controller.get();
		assertEquals(nick, text(mine, R.id.nickname));
		assertEquals("快问号： " + uid, text(mine, R.id.kw_id));
		assertEquals("0", text(mine, R.id.fans_num));
		assertFalse(prefs.getBoolean("settingNotify", true));
		assertTrue(prefs.getBoolean("settingSilent", false));

		// Clearing kwId and then pausing and resuming shows that resume reloads the profile: kwId
		// comes back equal to the uid.
		prefs.putString("kwId", "");
		controller.pause().resume();
		settle(mine);
		assertEquals(uid, prefs.getString("kwId", ""));
		click(mine, R.id.face);
		assertTrue(view(dialog(), R.id.nh_detail_my_gallery).isShown());
		dialog().dismiss();

		assertEquals("http://portal.example/user/list/gift", started(mine, R.id.user_gift, APPWebActivity.class).getStringExtra("link"));
		assertEquals("73ho27zc47ivbone", started(mine, R.id.customer_service, ChatActivity.class).getStringExtra("md_buid"));
		started(mine, R.id.setting, SettingActivity.class);
	}

	@Test
	public void logoutAsksFirstThenClearsTheLoginAndTheTabsShowLoggedOut() throws Exception {
		MineActivity mine = openMine().get();
		click(mine, R.id.logout);
		assertEquals("确定要退出登录吗?", text(dialog(), R.id.dialog_msg));
		click(dialog(), R.id.dialog_secondary_button);
		assertTrue(prefs.getBoolean("isLogin", false) && app.loggedIn && !mine.isFinishing());

		click(mine, R.id.logout);
		click(dialog(), R.id.dialog_primary_button);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("isLogin", true) || app.loggedIn);
		assertEquals("0", app.user.uid);
		assertTrue(mine.isFinishing());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "intent_action_logout".equals(i.getAction())));
		started(main, R.id.imgbtn_user_image, LoginActivity.class);
	}

	@Test
	public void settingsSendSwitchesToTheServerKeepSoundLocalAndOpenTheirPages() throws Exception {
		// All four switches start on, so each click below turns one off.
		for (String k : new String[] { "settingNotify", "settingSilent", "settingDisplay", "settingSound" }) {
			prefs.putBoolean(k, true);
		}
		MineActivity mine = build(MineActivity.class, null);
		SettingActivity s = build(SettingActivity.class, started(mine, R.id.setting, SettingActivity.class));
		click(s, R.id.setting_silent_tb);
		click(s, R.id.setting_notify_tb);
		click(s, R.id.setting_sound_tb);
		// Only notify is awaited. The stored setting map must then hold notify and silent as off
		// and no sound key, which shows that sound stays in prefs only.
		settle(() -> !prefs.getBoolean("settingNotify", true));
		assertFalse(prefs.getBoolean("settingSilent", true) || prefs.getBoolean("settingSound", true));
		assertEquals(Map.of("notify", "off", "silent", "off"), BackendServer.account(uid).getJSONObject("setting"));
		// With notify off, the silent row is expected to be hidden.
		assertEquals(View.GONE, view(s, R.id.setting_silent_row).getVisibility());

		started(s, R.id.setting_bind_phone_number, SafetyActivity.class);
		started(s, R.id.setting_about_us, AboutUsActivity.class);
		assertEquals("http://web.example/user/list/black",
				started(s, R.id.setting_blacklist_tv, APPWebActivity.class).getStringExtra("link"));

		// a refused answer leaves the pref as it was
		app.user.uid = "0";
		s = build(SettingActivity.class, null);
		click(s, R.id.setting_display_tb);
		settle(() -> false);
		assertTrue(prefs.getBoolean("settingDisplay", false));
	}

	@Test
	public void safetyShowsTheLoginAndPhoneAndRoutesByWhetherAPhoneIsBound() {
		// The safety screen is expected to show this value as the login user.
		prefs.putString("kwId", uid);
		SafetyActivity s = build(SafetyActivity.class, null);
		assertEquals(phone, text(s, R.id.safety_login_tag_tv));
		assertEquals(uid, text(s, R.id.safety_login_user_tv));
		assertEquals(phone, text(s, R.id.safety_phone_tv));
		assertEquals(View.VISIBLE, view(s, R.id.phone_layout).getVisibility());
		started(s, R.id.safety_phone_rl, ShowPhoneActivity.class);
		started(s, R.id.safety_modify_pwd_rl, ChangePwdActivity.class);
		started(s, R.id.safety_reset_phone_rl, ResetPwdActivity.class);

		// An unbound phone together with the QQ login type switches the labels, hides the phone
		// layout and blocks the reset row with a toast.
		prefs.putBoolean("isBindingPhoneNumber", false);
		prefs.putInt("logintype", 1);
		s = build(SafetyActivity.class, null);
		assertEquals("QQ授权登录", text(s, R.id.safety_login_tag_tv));
		assertEquals("未绑定", text(s, R.id.safety_phone_tv));
		assertEquals(View.GONE, view(s, R.id.phone_layout).getVisibility());
		click(s, R.id.safety_reset_phone_rl);
		assertEquals("请绑定手机号码！", toast());

		started(s, R.id.safety_phone_rl, BindPhoneActivity.class);
	}

	@Test
	public void changingThePhoneChecksThePasswordAndBothCodes() throws Exception {
		String newPhone = String.format("139%08d", ++seq);
		SafetyActivity safety = build(SafetyActivity.class, null);
		ShowPhoneActivity show = build(ShowPhoneActivity.class, started(safety, R.id.safety_phone_rl, ShowPhoneActivity.class));
		assertEquals("手机号码：" + phone, text(show, R.id.show_phone_tv));
		click(show, R.id.account_tv_verify_phone);
		// The dialog is kept in a variable so that the same instance is typed into again after a
		// wrong password.
		Dialog dialog = dialog();
		type(dialog, R.id.input, "wrong");
		click(dialog, R.id.positive_btn);
		settle(show);
		assertEquals("密码错误！", toast());
		// A wrong password leaves the dialog open for another try.
		assertTrue(dialog.isShowing());
		type(dialog, R.id.input, "pass1");
		click(dialog, R.id.positive_btn);
		settle(show);

		// The right password alone opens RemovePhoneActivity, so no further click is needed.
		RemovePhoneActivity remove = build(RemovePhoneActivity.class, started(show, 0, RemovePhoneActivity.class));
		click(remove, R.id.send_code_btn);
		settle(remove);
		type(remove, R.id.remove_code_input, "1"); // a wrong code: the server refuses it when the phone is removed
		click(remove, R.id.header_right_text);

		BindPhoneActivity first = build(BindPhoneActivity.class, started(remove, 0, BindPhoneActivity.class));
		// Registering another account with newPhone first makes the code request for it fail.
		register(newPhone, "other" + seq); // a phone bound to someone else: refused, the button comes back
		type(first, R.id.phone_input, newPhone);
		click(first, R.id.get_code);
		settle(first);
		assertEquals("该手机号已被绑定", toast());
		// After the refusal, the code button is expected to be usable again within about a second.
		Thread.sleep(1100);
		settle(first);
		assertTrue(first.getCodeButton.isEnabled());
		assertEquals("获取验证码", first.getCodeButton.getText().toString());
		newPhone = String.format("139%08d", ++seq);
		type(first, R.id.phone_input, newPhone);
		click(first, R.id.get_code);
		settle(first);
		// asked again when the count is over, the code counts down once a second
		first.countdownSeconds = 1;
		settle(() -> first.getCodeButton.isEnabled());
		click(first, R.id.get_code);
		Thread.sleep(1500);
		// A second request restarts the count, and after 1.5 s, or at most two ticks, it must
		// still be 58 or more.
		assertTrue(first.countdownSeconds >= 58);
		settle(first);
		type(first, R.id.code_input, BackendServer.code(newPhone));
		// The new phone's code is right, but the wrong removal code typed earlier makes the server
		// refuse, so the stored phone stays the old one.
		click(first, R.id.header_right_text);
		settle(first);
		assertEquals("验证码错误", toast());
		assertEquals(phone, BackendServer.account(uid).getString("phone"));

		// The removal screen is still open, so the correct old-phone code can be entered there and
		// opens a new bind screen.
		type(remove, R.id.remove_code_input, BackendServer.code(phone));
		click(remove, R.id.header_right_text);
		BindPhoneActivity bind = build(BindPhoneActivity.class, started(remove, 0, BindPhoneActivity.class));
		type(bind, R.id.phone_input, newPhone);
		type(bind, R.id.code_input, "1");
		click(bind, R.id.header_right_text);
		settle(bind);
		assertEquals("验证码错误", toast());
		type(bind, R.id.code_input, BackendServer.code(newPhone));
		click(bind, R.id.header_right_text);
		settle(bind);
		assertEquals("成功更换绑定手机号！", toast());
		assertEquals(newPhone, prefs.getString("bindingPhoneNumber", ""));
		assertEquals(newPhone, BackendServer.account(uid).getString("phone"));
		// A successful change finishes both the bind screen and the removal screen.
		assertTrue(bind.isFinishing() && remove.isFinishing());
	}

	@Test
	public void changingThePasswordLetsTheNewOneLogIn() throws Exception {
		SafetyActivity safety = build(SafetyActivity.class, null);
		ChangePwdActivity cp = build(ChangePwdActivity.class, started(safety, R.id.safety_modify_pwd_rl, ChangePwdActivity.class));
		type(cp, R.id.password_input, "pass1");
		type(cp, R.id.new_password_input1, "pass2");
		type(cp, R.id.new_password_input2, "pass2");
		click(cp, R.id.header_right_text);
		settle(cp);
		assertEquals("密码修改成功！", toast());
		assertTrue(cp.isFinishing());

		// Logging in through the real login screen with pass2 shows that the server stored the new
		// password.
		LoginActivity login = build(LoginActivity.class, null);
		type(login, R.id.account, phone);
		type(login, R.id.password, "pass2");
		click(login, R.id.login);
		settle(login);
		assertEquals("登录成功", toast());
	}

	@Test
	public void passwordChangeRefusesMismatchAndWrongOldPasswordAndOffersResetFromTheFourthFailure() throws Exception {
		ChangePwdActivity cp = build(ChangePwdActivity.class, null);
		type(cp, R.id.password_input, "bad");
		type(cp, R.id.new_password_input1, "pass2");
		type(cp, R.id.new_password_input2, "pass3");
		click(cp, R.id.header_right_text);
		assertEquals("新密码不一致！请重新输入新密码！", toast());
		// The mismatch is caught before any request, so flags[0] never becomes true.
		assertFalse(cp.flags[0]);
		type(cp, R.id.new_password_input2, "pass2");
		// Four wrong old passwords: on tries 1 to 3 the latest dialog must not be showing, and on
		// try 4 the reset offer is shown.
		for (int i = 1; i <= 4; i++) {
			click(cp, R.id.header_right_text);
			settle(cp);
			assertEquals("原密码错误", toast());
			assertEquals(i == 4, dialog().isShowing());
		}
		Dialog dialog = dialog();
		assertEquals("原密码验证失败，你可以通过手机号重置密码", text(dialog, R.id.dialog_msg));
		// Accepting the offer opens ResetPwdActivity and finishes the password screen.
		click(dialog, R.id.dialog_primary_button);
		started(cp, 0, ResetPwdActivity.class);
		assertTrue(cp.isFinishing());
	}

	@Test
	public void aboutUsOpensTheServiceChatTheTermsAndTheRating() {
		AboutUsActivity about = build(AboutUsActivity.class, null);
		assertEquals("73ho27zc47ivbone", started(about, R.id.kefu_online, ChatActivity.class).getStringExtra("md_buid"));
		assertEquals("http://portal.example/statement/agreement",
				started(about, R.id.user_service_provisions, APPWebActivity.class).getStringExtra("link"));
		click(about, R.id.evaluation);
		// The rating intent is checked by its action and data rather than by class, so started()
		// cannot be used here.
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.ts.wby", rate.getDataString());
	}
}
