/*
 * Runs the forum features end to end under Robolectric. First it covers the main screen's BBS tab,
 * which loads channels and topics from the backend, caches the topic list in prefs, and falls back
 * to that cache or to built-in samples when offline. Then it covers PublishActivity, reached from
 * a channel page's bingyou_addtopic link. Accounts and topics are set up by posting multipart
 * forms straight to the backend, and login then writes the same prefs and application fields a
 * real login writes. The tab's reloads are driven by the broadcasts and lifecycle calls the app
 * would get, and a published topic is checked by reading it back from the backend by its id.
 */
package com.ts.wby.ui.bbs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static com.ts.wby.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ts.chat.BaseChatActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.bean.UserInfo;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.APPWebActivity;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.ui.account.LoginActivity;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/**
 * Issue 8 from the app's start against the backend stand-in: the BBS tab of the main screen, and
 * publishing a topic from the web container's bingyou_addtopic link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BbsJobsTest {
	/**
	 * Seeded from the clock so phone numbers and nicknames differ between runs; every use
	 * increments it.
	 */
	private static int next = (int) (System.nanoTime() % 1000000);

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/** The prefs outlive a test's application: each test starts and ends logged out. */
	@Before
	@After
	public void logOut() {
		// Nulls write the logged-out state.
		login(null, null);
	}

	/** A multipart call to the stand-in (byte[] values as files); the reply must be 200. */
	private static JSONObject call(String url, Object... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		// Parts are separated by the fixed boundary b0 and closed by --b0--; a reply whose code is
		// not 200 fails the test with the reply's msg as the message.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < kv.length; i += 2) {
			// A file part adds a filename, which is what marks it as an upload.
			boolean file = kv[i + 1] instanceof byte[];
			body.write(("--b0\r\nContent-Disposition: form-data; name=\"" + kv[i] + (file ? "\"; filename=\"f" : "")
					+ "\"\r\n\r\n").getBytes(UTF_8));
			body.write(file ? (byte[]) kv[i + 1] : String.valueOf(kv[i + 1]).getBytes(UTF_8));
			body.write("\r\n".getBytes(UTF_8));
		}
		body.write("--b0--\r\n".getBytes(UTF_8));
		c.getOutputStream().write(body.toByteArray());
		JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), UTF_8));
		assertEquals(reply.getString("msg"), 200, reply.getIntValue("code"));
		return reply;
	}

	/** A new account, registered and synced as RegisterVerifyActivity does; returns its uid. */
	private static String register(String nickname) throws Exception {
		// The phone is 13900000000 plus next, so with next at 42 it is 13900000042.
		String phone = String.valueOf(13900000000L + next++), host = "http://account.example/common/account/";
		call(host + "request_reg_code/", "phone", phone, "passwd", "secret1");
		String code = BackendServer.code(phone);
		String uid = call(host + "register_active/", "phone", phone, "code", code, "nickname", nickname).getString("data");
		// Syncing is a separate call made after activation.
		call("http://sync.example/api/user/sync_reg", "uid", uid);
		return uid;
	}

	/** The prefs and app state LoginActivity writes (uid null: logged out). */
	private static void login(String uid, String name) {
		// A new UserInfo each time drops any fields left by the previous user.
		WBYApplication app = (WBYApplication) RuntimeEnvironment.getApplication();
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		prefs.putBoolean("isLogin", uid != null);
		prefs.putString("uid", uid);
		prefs.putString("uname", name);
		// uFace and avatarUrl are set to empty strings, not null.
		prefs.putString("uFace", "");
		app.loggedIn = uid != null;
		app.user = new UserInfo();
		app.user.uid = uid;
		app.user.name = name;
		app.user.avatarUrl = "";
	}

	/** Lets replies arrive and be handled until done. */
	/** A click as the user makes it, after BaseChatActivity's 300 ms double-click guard. */
	private static void click(View view) throws InterruptedException {
		Thread.sleep(310);
		// performClick returns false when the view has no click listener, so a click that does
		// nothing fails the test.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity screen, int id) throws InterruptedException {
		click(screen.findViewById(id));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String firstTopic(TopicListFragment bbs) {
		ListView topics = (ListView) bbs.getView().findViewById(R.id.fragment_bbs_listview_topic);
		// The list has rows besides the topics (eight samples make a count of ten), and row 1 is
		// the first topic.
		return text(topics.getAdapter().getView(1, null, topics), R.id.user_disease);
	}

	/**
	 * Installs an active Wi-Fi network info that is either connected or disconnected; the app's
	 * connectivity checks read it.
	 */
	private static void network(boolean up) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up, up));
	}

	/**
	 * radio_discover shows the BBS tab, whose fragment is found by tag 1.
	 */
	private static TopicListFragment openBbsTab(MainActivity main) {
		main.findViewById(R.id.radio_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (TopicListFragment) main.getFragmentManager().findFragmentByTag("1");
	}

	/** Main screen, BBS tab, a channel button, and the channel page's add-topic link. */
	private static PublishActivity openPublish() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// btn_bqss sits in the forum bar's parent, and its click starts the web container on a
		// channel link.
		click(((View) openBbsTab(main).forumBar.getParent()).findViewById(R.id.btn_bqss));
		Intent link = shadowOf(main).getNextStartedActivity();
		APPWebActivity page = Robolectric.buildActivity(APPWebActivity.class, link).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The add-topic link for group 787 makes the page start PublishActivity, which is built
		// here from that intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zys://bingyou_addtopic?gid=787");
		return Robolectric.buildActivity(PublishActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	private static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Picture button, "from the album", and the gallery's answer. */
	private static void pickPicture(PublishActivity publish, File file) throws InterruptedException {
		click(publish, R.id.camera);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.crop_confirm_btn));
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Sends the event straight to the activity's onTouchEvent, 5 px inside the talk hint, with
	 * down time and event time 0.
	 */
	private static void press(PublishActivity publish, int action) {
		int[] at = new int[2];
		publish.findViewById(R.id.chat_hint_text).getLocationInWindow(at);
		publish.onTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the talk button for two seconds; the file the recorder would write is faked. */
	private static void recordVoice(PublishActivity publish) throws Exception {
		press(publish, MotionEvent.ACTION_DOWN);
		Field path = BaseChatActivity.class.getDeclaredField("recordPath");
		path.setAccessible(true);
		// recordPath is private in BaseChatActivity; an AMR header is written there so the upload
		// has a file to send.
		File voice = new File((String) path.get(publish));
		voice.getParentFile().mkdirs();
		Files.write(voice.toPath(), "#!AMR\n0123456789".getBytes(UTF_8));
		// Twelve rounds of 100 ms plus draining keep the press down for at least 1.2 s before the
		// release.
		for (int i = 0; i < 12; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		press(publish, MotionEvent.ACTION_UP);
	}

	@Test
	public void bbsTabShowsChannelsAndTopicsAndOpensThem() throws Exception {
		String name = "圈友" + next++;
		// An avatar is uploaded first, then a QQ-type login with that face creates the poster, who
		// sends a topic in channel 787.
		String face = call("http://bbs.example/api/topic/upload_img", "img", Files.readAllBytes(picture("f.jpg").toPath()))
				.getJSONObject("data").getString("img");
		String uid = call("http://api.healthnet.example/common/account/login_by_other/", "type", "qq", "openid",
				"qq" + next++, "openname", name, "face", face).getJSONObject("data").getString("uid");
		String id = call("http://bbs.example/api/topic/send", "uid", uid, "type_id", "787", "title", "头痛求助",
				"content", "最近总是头痛").getJSONObject("data").getString("return_id");
		login(uid, name);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TopicListFragment bbs = openBbsTab(main);
		// Logged in, the tab shows the forum bar; listLoaded marks the topic answer as handled.
		waitFor(() -> bbs.forumBar.getVisibility() == View.VISIBLE && bbs.listLoaded);
		ListView channels = (ListView) ((View) bbs.forumBar.getParent()).findViewById(R.id.bbs_gv_channels);
		// The first channel title matches the first entry of the backend's focus_topic list.
		assertEquals(call("http://bbs.example/api/user/focus_topic", "shownum", "3").getJSONObject("data")
				.getJSONArray("list").getJSONObject(0).getString("name"),
				text(channels.getAdapter().getView(0, null, channels), R.id.tv_channel_title));

		ListView topics = (ListView) bbs.getView().findViewById(R.id.fragment_bbs_listview_topic);
		View row = topics.getAdapter().getView(1, null, topics);
		// Expected texts, paired by index with the view ids on the next line.
		String[] shown = { name, "头痛求助", "最近总是头痛", "妇科炎症", "刚刚", "0" };
		int[] ids = { R.id.user_name, R.id.user_disease, R.id.user_summary, R.id.user_price, R.id.user_time, R.id.user_city };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(row, ids[i]));
		}
		ImageView sex = (ImageView) row.findViewById(R.id.user_icon), avatar = (ImageView) row.findViewById(R.id.user_image);
		// This account's row shows the male icon.
		assertEquals(R.drawable.status_man, shadowOf(sex.getDrawable()).getCreatedFromResId());
		// The avatar loads asynchronously.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
		// The answer is cached in prefs under bbsListData.
		assertTrue(PrefsHelper.getInstance(main).getString("bbsListData", "").contains("头痛求助"));

		// txt_status opens the search page.
		bbs.getView().findViewById(R.id.txt_status).performClick();
		assertEquals("http://bbs.example/bingyou/list/search", shadowOf(main).getNextStartedActivity().getStringExtra("link"));
		// A channel opens its page with the forum's id, and a topic opens its detail page with the
		// topic's id.
		channels.performItemClick(null, 0, 0);
		assertEquals("http://forum.example/topic/list/channel?id=" + bbs.forums.get(0).getId(),
				shadowOf(main).getNextStartedActivity().getStringExtra("link"));
		topics.performItemClick(row, 1, 0);
		assertEquals("http://bbs.example/topic/show/detail?id=" + id,
				shadowOf(main).getNextStartedActivity().getStringExtra("link"));
	}

	@Test
	public void bbsTabShowsCacheOfflineAndReloadsOnNetworkLoginLogoutAndShowing() throws Exception {
		// An empty cache and no network leave only the built-in samples to show.
		PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("bbsListData", "");
		network(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TopicListFragment bbs = openBbsTab(main);
		// no answer and no cache: the built-in sample topics
		ListView topics = (ListView) bbs.getView().findViewById(R.id.fragment_bbs_listview_topic);
		// Eight samples plus the two other rows.
		assertEquals(8 + 2, topics.getAdapter().getCount());
		ImageView sex = (ImageView) topics.getAdapter().getView(1, null, topics).findViewById(R.id.user_icon);
		// The first sample row shows the female icon.
		assertEquals(R.drawable.status_woman, shadowOf(sex.getDrawable()).getCreatedFromResId());

		String name = "回来" + next++, uid = register(name);
		// Posted while the app is offline, so this topic is the newest one when the list reloads.
		call("http://bbs.example/api/topic/send", "uid", uid, "type_id", "478", "title", "网络回来了", "content", "正文");
		network(true);
		// The connectivity broadcast is what makes the tab reload.
		main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitFor(() -> bbs.listLoaded);
		assertEquals("网络回来了", firstTopic(bbs));
		// Logged out, the forum bar stays hidden.
		assertEquals(View.GONE, bbs.forumBar.getVisibility());

		// the next start, offline: the cached answer
		network(false);
		// A second main screen built offline reads the cache.
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		TopicListFragment again = openBbsTab(main = second.get());
		// No answer arrives, so listLoaded stays false, yet the cached topic is shown.
		assertFalse(again.listLoaded);
		assertEquals("网络回来了", firstTopic(again));
		network(true);

		login(uid, name);
		main.sendBroadcast(new Intent("intent_action_login"));
		// The login broadcast is followed by a pause and resume before the bar is expected.
		second.pause().resume();
		waitFor(() -> again.forumBar.getVisibility() == View.VISIBLE);
		login(null, null);
		// After the logout broadcast one drain is enough to hide the bar.
		main.sendBroadcast(new Intent("intent_action_logout"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, again.forumBar.getVisibility());
		login(uid, name);
		main.sendBroadcast(new Intent("intent_action_login"));
		// Switching to the home tab and back to BBS is the third way the bar comes back.
		main.findViewById(R.id.radio_index).performClick();
		openBbsTab(main);
		waitFor(() -> again.forumBar.getVisibility() == View.VISIBLE);
	}

	@Test
	public void publishSendsPictureVoiceMentionAndReward() throws Exception {
		String name = "发帖" + next, friend = "好友" + next++;
		String uid = register(name), friendUid = register(friend);
		// A chat message from the friend to the poster makes the friend the poster's one friend
		// group.
		call("http://chat.example/api/chat/mi_send_text", "openid", "app" + friendUid, "md_buid", "u" + uid, "text", "你好");
		// Gives the poster a health score of 600.
		BackendServer.health(uid, 600);
		login(uid, name);
		PublishActivity publish = openPublish();
		// Opening publish loads the health score and the friends; both are awaited.
		waitFor(() -> "600".equals(publish.healthScore) && publish.friendGroups.size() == 1);

		((TextView) publish.findViewById(R.id.title)).setText("求助");
		EditText message = (EditText) publish.findViewById(R.id.message);
		message.setText("头痛三天了");
		// Cursor at 5, the end of the five-character text, so the emoji is appended.
		message.setSelection(5);
		click(publish, R.id.emotion);
		ViewGroup pager = (ViewGroup) publish.findViewById(R.id.chat_face_view_pager);
		((AdapterView<?>) pager.getChildAt(0)).performItemClick(null, 0, 0);
		// The first key of the emoji map is what item 0 inserts.
		String text = "头痛三天了" + WBYApplication.getEmojiMap().keySet().iterator().next();
		assertEquals(text, message.getText().toString());

		pickPicture(publish, picture("p1.jpg"));
		click(publish, R.id.record);
		recordVoice(publish);
		// A second recording is refused.
		press(publish, MotionEvent.ACTION_DOWN);
		assertEquals("每次评论只能发送一个语音文件", ShadowToast.getTextOfLatestToast());
		// record switches back to text input.
		click(publish, R.id.record);
		assertEquals(View.VISIBLE, message.getVisibility());

		click(publish, R.id.at);
		// Row 0 of group 0 is the friend.
		View friendRow = publish.friendAdapter.getChildView(0, 0, true, null, publish.friendListView);
		assertEquals(friend, text(friendRow, R.id.friend_name));
		// Search hides contacts that do not match: a name that is not there hides the friend, and
		// part of the friend's name shows the friend again.
		for (String search : new String[] { "无此人", friend.substring(2) }) {
			publish.searchEdit.setText(search);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(search.equals("无此人"), publish.friendGroups.get(0).getContacts().get(0).hidden);
		}
		friendRow.performClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.done));
		// The mention goes in front of the text as @, the name and an ideographic space (U+3000).
		text = "@" + friend + "\u3000" + text;
		assertEquals(text, message.getText().toString());
		// deleting the whole tag unchecks the friend, who is picked again
		message.getText().delete(0, friend.length() + 2);
		assertTrue(publish.friendAdapter.getSelectedItems().isEmpty());
		click(publish, R.id.at);
		friendRow.performClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.done));

		// Choosing 500 shows it as the bounty value.
		click(publish, R.id.bounty);
		((RadioButton) publish.healthDialog.findViewById(R.id.rb_send_to_500)).setChecked(true);
		assertEquals("500健康值", text(publish.getWindow().getDecorView(), R.id.bountyValue));

		click(publish, R.id.header_right_text);
		waitFor(() -> publish.isFinishing());
		assertEquals("发表话题成功！", ShadowToast.getTextOfLatestToast());
		// The finished screen opens the new topic's page; the topic id follows id= in the link.
		String link = shadowOf(publish).getNextStartedActivity().getStringExtra("link");
		JSONObject topic = BackendServer.topic(link.substring(link.indexOf("id=") + 3));
		assertEquals("求助", topic.getString("title"));
		assertEquals(text, topic.getString("content"));
		assertEquals("787", topic.getString("type_id"));
		// friends lists the uids, each followed by a comma.
		assertEquals(friendUid + ",", topic.getString("friends"));
		// The stored picture is the _big.jpg version.
		assertTrue(topic.getString("img_url").endsWith("_big.jpg"));
		assertTrue(topic.getString("voice_url").endsWith(".amr"));
		// 600 minus the 500 reward leaves 100.
		assertEquals(100, BackendServer.account(uid).getIntValue("health_score"));
	}

	@Test
	public void publishAsksLoginAndRefusesEmptyTextRewardOverScoreTooManyAttachmentsAndAsksBeforeClosing()
			throws Exception {
		// Logged out, opening publish shows a toast, starts the login and finishes.
		PublishActivity out = openPublish();
		assertEquals("请先登录，只有登录了才能发表话题。", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(out.isFinishing());

		String name = "规则" + next++;
		login(register(name), name);
		PublishActivity publish = openPublish();
		// A new account's health score is 0.
		waitFor(() -> "0".equals(publish.healthScore));
		// An empty text is refused.
		click(publish, R.id.header_right_text);
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

		click(publish, R.id.bounty);
		((RadioButton) publish.healthDialog.findViewById(R.id.rb_send_to_500)).setChecked(true);
		assertEquals("您的健康值不足!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, publish.findViewById(R.id.bountyLayout).getVisibility());
		publish.healthDialog.dismiss();

		File file = picture("p2.jpg");
		// Four pictures fill the attachments, so a fifth picture and a recording are both refused.
		for (int i = 0; i < 4; i++) {
			pickPicture(publish, file);
		}
		click(publish, R.id.camera);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.crop_confirm_btn));
		assertEquals("上传的图片已经达到上限", ShadowToast.getTextOfLatestToast());
		click(publish, R.id.record);
		press(publish, MotionEvent.ACTION_DOWN);
		assertEquals("已经达到文件上限", ShadowToast.getTextOfLatestToast());

		// Back asks for confirmation instead of closing.
		click(publish, R.id.header_back_img);
		assertEquals("退出此次编辑？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
		assertFalse(publish.isFinishing());
		// The primary button confirms, and the screen finishes.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_primary_button));
		assertTrue(publish.isFinishing());
	}
}
