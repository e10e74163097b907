/*
 * Runs the push receiver and the background services end to end against the backend server. Each
 * test first registers and logs in a fresh user. It then broadcasts base64-encoded push messages
 * or runs the services the launcher and main screen queue, and checks the stored rows, broadcasts,
 * notifications and started screens. Quiet hours are tried by shifting the time zone of
 * TimeUtils.DATE_FORMAT, which logIn sets to noon and clock restores after every test. launcher
 * and main reproduce the start sequence: services first, then the delayed hand-off to the main
 * screen.
 */
package com.ts.wby.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ts.stub.BackendServer.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.ts.chat.LoadingLauncherActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.chat.DatabaseHelper;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.support.NotificationHelper;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.TimeUtils;
import com.ts.wby.ui.APPWebActivity;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.ui.account.LoginActivity;
import com.ts.wby.ui.message.ChatActivity;
import com.ts.wby.ui.message.DialogMsgShowActivity;
import com.ts.wby.ui.message.DialogNewVersionActivity;
import com.ts.wby.ui.more.MineActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Push messages as the XG service broadcasts them, and the services the start and main screen run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushServiceJobsTest {

	/**
	 * Seeded from the clock so phone numbers, nicknames and group ids differ from earlier runs
	 * against the same server; modulo 10^7 keeps it within the eight digits after 136.
	 */
	private static long seq = System.nanoTime() % 10000000;
	private WBYApplication app;
	private String uid, phone;
	/**
	 * Filled by launcher with the two services it started, in order: index 0 the version check,
	 * index 1 the message check.
	 */
	private Intent[] started;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * Like MainLooper.waitFor, but capped at 150 rounds, about 3 s, and asserting nothing. With a
	 * condition that is always false it simply waits the full time.
	 */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The quiet-hours check reads the clock at this hour. */
	private static void hour(int h) {
		long utcHour = System.currentTimeMillis() / 3600000 % 24;
		// Offsets the formatter's zone by h minus the current UTC hour, so formatting the current
		// time yields hour h. Example: at 09:xx UTC, hour(3) gives an offset of -6 h and the clock
		// reads 03:xx, with the minutes unchanged.
		TimeUtils.DATE_FORMAT.setTimeZone(new SimpleTimeZone((int) (h - utcHour) * 3600000, "h"));
	}

	/** A user registered on the server and logged in as LoginActivity leaves it, at noon. */
	@Before
	public void logIn() throws Exception {
		// a new process: no dialog up, and these singletons start over on this test's application
		for (Class<?> c : new Class<?>[] { PrefsHelper.class, NotificationHelper.class }) {
			// The instance fields are static, so nulling them by reflection makes the next
			// getInstance build on this test's application.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		DialogUtil.dismissDialog();
		// The phone is 136 followed by the counter in eight digits, e.g. seq 42 gives 13600000042.
		phone = String.format("136%08d", ++seq);
		call("common/account/request_reg_code/", "passwd=pass1&phone=" + phone);
		// Registration needs the code the server issued for this phone, read back through
		// BackendServer.code; the reply's data is the new uid.
		uid = call("common/account/register_active/", "nickname=push" + seq + "&phone=" + phone + "&code="
				+ BackendServer.code(phone)).getString("data");
		call("api/user/sync_reg", "uid=" + uid);
		app = (WBYApplication) RuntimeEnvironment.getApplication();
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		// Login state is set in the preferences and mirrored on the application object; a test
		// that needs a logged-out start clears both.
		prefs.putBoolean("isLogin", true);
		prefs.putString("uid", uid);
		prefs.putString("uname", "push" + seq);
		prefs.putString("uFace", "");
		app.loggedIn = true;
		app.user.uid = uid;
		app.user.name = "push" + seq;
		hour(12);
	}

	@After
	public void clock() {
		// DATE_FORMAT is static, so without this the zone hour() set would shift the clock for
		// later tests.
		TimeUtils.DATE_FORMAT.setTimeZone(TimeZone.getDefault());
	}

	/** The XG service hands on a pass-through message (JSON written with ' for "). */
	private void push(String json) {
		// The payload travels as UTF-8 bytes in base64 without line breaks in the content extra;
		// idling delivers the broadcast.
		byte[] bytes = json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content",
				Base64.encodeToString(bytes, Base64.NO_WRAP)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void push(int type, String data) {
		// Every push carries the same title and message, which tests read back as ticker text and
		// dialog content; only type and data vary.
		push("{'type':'" + type + "','title':'公告','message':'系统维护','data':{" + data + "}}");
	}

	private void chat(int type, int serverId) {
		// Type 21 pushes land in t_pri_chat_content and type 22 in the group's table. The group id
		// is g plus seq, and the content ends in the server id, e.g. 801 gives 你好801.
		push(type, "'serverid':" + serverId + ",'uid':'" + uid + "','mbuid':'u77','mgid':'g" + seq
				+ "','gname':'病友群','face':'','name':'小王','content':'你好" + serverId
				+ "','addtime':'1700000000','contenttype':1,'pre_id':'" + serverId + "'");
	}

	private Notification posted() {
		// Notification id 1 is the one these pushes post; null when nothing was posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private Intent tap() {
		// The intent the notification's PendingIntent would send, as if the user tapped it.
		return shadowOf(posted().contentIntent).getSavedIntent();
	}

	private int count(String table) {
		// Counts this user's rows in the table through a new DatabaseHelper on the same
		// application.
		return (int) DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), table, "my_id=?",
				new String[] { uid });
	}

	private boolean sent(String action) {
		// True if any broadcast the application sent so far in this test had that action.
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The launcher as a tapped notification (or the home screen) starts it; the services it starts. */
	private Activity launcher(Intent start) {
		Activity launcher = Robolectric.buildActivity(LoadingLauncherActivity.class, start).setup().get();
		// Both started services are taken right after setup, before main reads the next started
		// activity.
		started = new Intent[] { shadowOf(launcher).getNextStartedService(), shadowOf(launcher).getNextStartedService() };
		return launcher;
	}

	private MainActivity main(Activity launcher) {
		// 1.6 s of looper time lets the launcher's delayed step start the main screen, which is
		// then built from that intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
	}

	@Test
	public void privateMessageWhileAppIsClosedIsStoredOnceAndItsNotificationOpensTheChat() throws Exception {
		// With notifyEnabled false a private chat still posts a notification, and its tap goes
		// through the launcher.
		app.notifyEnabled = false;
		chat(21, 901);
		// The same server id pushed twice is stored once and counted unread once.
		chat(21, 901);
		assertEquals(1, count("t_pri_chat_content"));
		assertEquals(1, new ChatListDao(app).getUnreadCount(uid));
		assertEquals("系统维护", posted().tickerText);

		// Tap, launcher, main screen, then chat: the push data rides through each intent until the
		// main screen opens ChatActivity with the sender's name, peer and relational type 1.
		Intent chat = shadowOf(main(launcher(tap()))).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("小王", chat.getStringExtra("name"));
		assertEquals("1", chat.getStringExtra("relationalType"));
		assertEquals("u77", chat.getStringExtra("md_buid"));
	}

	@Test
	public void groupMessageNotifiesWhileTheGroupIsClosedAndRefreshesTheOpenGroupQuietly() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An always-false condition waits the full 3 s, letting the main screen's start-up
		// requests finish.
		settle(() -> false);
		chat(22, 801);
		chat(22, 801);
		assertEquals(1, count("t_group_chat_content_g" + seq));
		assertTrue(sent("intent_action_new_msg"));
		// the welcome message and this one
		assertEquals("2", text(main, R.id.unread_count));
		assertEquals("病友群:你好801", posted().tickerText);
		Intent open = tap();
		assertEquals("2", open.getStringExtra("relationalType"));

		// With that group chat open, the next message leaves the row count at 1 and broadcasts
		// intent_action_get_msg instead. The notification has no content intent and only
		// vibration, although settingSound is on.
		Robolectric.buildActivity(ChatActivity.class, open).setup();
		settle(() -> false);
		chat(22, 802);
		assertTrue(sent("intent_action_get_msg"));
		assertEquals(1, count("t_group_chat_content_g" + seq));
		assertEquals(1, new ChatListDao(app).getUnreadCount(uid));
		assertNull(posted().contentIntent);
		assertEquals(Notification.DEFAULT_VIBRATE, posted().defaults);
		assertTrue(PrefsHelper.getInstance(app).getBoolean("settingSound", false));
	}

	@Test
	public void noticesFollowTheNotifySilentSoundAndShakeSettings() throws Exception {
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		app.notifyEnabled = true;
		// At 3 o'clock with default settings nothing is posted; with silent off, the same push
		// posts with sound and vibration.
		hour(3);
		push(99, "");
		assertNull(posted());
		prefs.putBoolean("settingSilent", false);
		push(99, "");
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, posted().defaults);
		Activity dialog = Robolectric.buildActivity(DialogMsgShowActivity.class, tap()).setup().get();
		assertEquals("系统维护", text(dialog, R.id.tv_dialog_content));
		// For type 99 the dialog hides its cancel button.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_cancel).getVisibility());

		prefs.putBoolean("settingSilent", true);
		// Silent back on but at 22 o'clock, with sound and shake off, the notice still posts, with
		// no defaults.
		hour(22);
		prefs.putBoolean("settingSound", false);
		prefs.putBoolean("settingShake", false);
		push(30, "'link':'http://m.example/a'");
		assertEquals(0, posted().defaults);
		dialog = Robolectric.buildActivity(DialogMsgShowActivity.class, tap()).setup().get();
		// Submit opens the link the push carried.
		dialog.findViewById(R.id.btn_dialog_submit).performClick();
		assertEquals("http://m.example/a", shadowOf(dialog).getNextStartedActivity().getStringExtra("link"));

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// cancelAll cleared id 1 just before, so the null below shows that nothing was posted with
		// settingNotify off.
		prefs.putBoolean("settingNotify", false);
		push(99, "");
		assertNull(posted());

		// the app closed: the notification opens the launcher, and the main screen the linked page
		prefs.putBoolean("settingNotify", true);
		app.notifyEnabled = false;
		push(30, "'link':'http://m.example/b'");
		assertEquals("http://m.example/b", shadowOf(main(launcher(tap()))).getNextStartedActivity().getStringExtra("link"));
	}

	@Test
	public void loginSetsTheAliasRegistrationTheTagsAndLogoutUnregisters() throws Exception {
		// tags is static on XGPushManager and would keep entries from earlier tests.
		XGPushManager.tags.clear();
		PrefsHelper.getInstance(app).putBoolean("isLogin", false);
		app.loggedIn = false;
		Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.account)).setText(phone);
		((TextView) login.findViewById(R.id.password)).setText("pass1");
		login.findViewById(R.id.login).performClick();
		// Waits until the login reply sets loggedIn; the push account is then "uid" plus the uid.
		settle(() -> app.loggedIn);
		assertEquals("uid" + uid, XGPushManager.account);

		// A feedback broadcast with feedbackType 1 must lead to exactly these two tags, in this
		// order.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("feedbackType", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("topic/all", "topic/version1"), Arrays.asList(XGPushManager.tags.toArray()));

		Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.logout).performClick();
		// Logout asks for confirmation; the primary button confirms, which clears the push account
		// and loggedIn.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_primary_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(XGPushManager.account);
		assertFalse(app.loggedIn);
	}

	@Test
	public void messageCheckAtStartShowsTheUnreadCountOnTheTab() throws Exception {
		MainActivity main = main(launcher(new Intent()));
		settle(() -> false);
		// The message check is built from the second intent the launcher started and waited on
		// until it stops itself; its new-message broadcast puts the count on the chat tab.
		CheckMsgService service = Robolectric.buildService(CheckMsgService.class, started[1]).create().get();
		settle(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(sent("intent_action_new_msg"));
		assertEquals("1", text(main, R.id.unread_count));
		assertEquals(View.VISIBLE, main.findViewById(R.id.unread_count).getVisibility());
		// the device id the requests carry is not the MAC placeholder every recent device reports
		assertNotEquals("020000000000", app.uuid);
	}

	/** The installed app's version and signature and the downloaded archive's, on Wi-Fi. */
	private File platform(String installedVersion) {
		// Mounted storage and an active Wi-Fi network are the conditions the version check and
		// download run under here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		PackageManager pm = app.getPackageManager();
		// Installed package and archive share the package name and signature bytes, so the archive
		// matches this app.
		Signature[] signed = { new Signature(new byte[] { 7, 7, 7 }) };
		PackageInfo own = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
		own.versionName = installedVersion;
		own.signatures = signed;
		// Archive info is registered for the download path, then any file from an earlier test is
		// deleted, so each check starts without a finished download.
		File apk = new File(AppConfig.savePath, "wby_9.9.9.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signed;
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
		apk.delete();
		return apk;
	}

	/** The version check the launcher starts; what it opens, if anything. */
	private Intent checkVersion() throws Exception {
		launcher(new Intent());
		// started[0] is the version check the launcher queued; getNextStartedActivity returns null
		// when nothing is offered.
		CheckNewVersionService service = Robolectric.buildService(CheckNewVersionService.class, started[0]).create().get();
		settle(() -> shadowOf(service).isStoppedBySelf());
		return shadowOf(app).getNextStartedActivity();
	}

	private UpdateService update(Intent start) throws Exception {
		// startCommand with flags 0 and start id 1 starts the work, which is waited on until the
		// service stops itself.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		settle(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalledAndAFinishedDownloadReused() throws Exception {
		File apk = platform("9.9.9");
		// Installed 9.9.9 equals the server's version, so nothing is offered.
		assertNull(checkVersion());
		// 10.0 is newer than the server's 9.9.9, though it sorts before it as text
		platform("10.0");
		assertNull(checkVersion());
		platform("1.0");
		// Installed 1.0 is older, so the check opens DialogNewVersionActivity.
		Intent offer = checkVersion();
		Activity dialog = Robolectric.buildActivity(DialogNewVersionActivity.class, offer).setup().get();
		assertEquals("修复已知问题，提升稳定性", text(dialog, R.id.tv_dialog_content));
		assertEquals("立即更新", text(dialog, R.id.btn_dialog_submit));
		dialog.findViewById(R.id.btn_dialog_submit).performClick();

		Intent start = shadowOf(dialog).getNextStartedService();
		UpdateService service = update(start);
		// the progress notification (the stand-in server answers too soon to see it posted)
		assertEquals(R.layout.notification_item, service.notification.contentView.getLayoutId());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The downloaded file's length must equal the version_size the offer carried.
		assertEquals(offer.getIntExtra("version_size", 0), apk.length());

		// started again: the file of the same size is handed over without a download; of another size, fetched
		assertNull(update(start).downloader);
		assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
		// An apkSize of 1 no longer matches the file's length, so the service creates a downloader
		// again.
		assertTrue(update(start.putExtra("apkSize", 1)).downloader != null);
	}

	@Test
	public void locationIsReportedOnceFromTheMainScreenAndOnTheWebPageAsking() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(121.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent start = shadowOf(main.get()).getNextStartedService();
		LocationService service = Robolectric.buildService(LocationService.class, start).create().get();
		// The server stores the fix in millionths of a degree as text: 31.5 becomes 31500000 and
		// 121.25 becomes 121250000.
		settle(() -> BackendServer.account(uid).getString("location").length() > 0);
		JSONObject stored = JSON.parseObject(BackendServer.account(uid).getString("location"));
		assertEquals("31500000", stored.getString("latitude"));
		assertEquals("121250000", stored.getString("longitude"));
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Pausing and resuming the main screen starts no second LocationService, so the report
		// happens once.
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedService());

		Intent page = new Intent(app, APPWebActivity.class).putExtra("link", "http://m.example/p");
		APPWebActivity web = Robolectric.buildActivity(APPWebActivity.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		// The page's special URL is handed straight to the WebViewClient and must start
		// LocationService.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "zys://refresh_location");
		assertEquals(LocationService.class.getName(), shadowOf(web).getNextStartedService().getComponent().getClassName());
	}
}
