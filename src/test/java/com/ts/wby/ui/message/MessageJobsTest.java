/*
 * Runs the messages tab and ChatActivity end to end against the stub backend. Each test registers
 * two fresh accounts through the stub, logs in as the first one by writing preferences and
 * application fields, and fakes the device parts Robolectric lacks: mounted storage with free
 * space, a media provider, and clip durations. Messages are put on the server with call(), then
 * the screens are driven with clicks and synthetic touch drags. settle() and its predicates
 * (loaded, sent, answered) let HTTP replies and delayed main-looper work finish before each check.
 * Results are checked on screen, in the local DAOs, and through the stub's history endpoints.
 */
package com.ts.wby.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ts.stub.BackendServer.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ts.chat.BaseChatActivity;
import com.ts.chat.BaseMainFragment;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.bean.ChatMessage;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.chat.db.PrivateChatDao;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Messages tab and chat: the list, private, group and notice chats, sending, chat actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobsTest {

	/**
	 * Seeded from the clock modulo 10^7 and incremented for each account, so phone numbers and
	 * nicknames differ between runs and between tests. For example, seq 1234567 gives phone
	 * 13701234567.
	 */
	private static long seq = System.nanoTime() % 10000000;
	private String uid, nick, peer, peerNick;
	private WBYApplication app;

	/** The device's media store, which Robolectric lacks: a scanned file keeps its file Uri, a row has no file path. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call with a file Uri built from the path passed as arg.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * Returns a cursor with only a _display_name column and no rows, so a content Uri never
		 * resolves to a file path.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return new MatrixCursor(new String[] { "_display_name" });
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/** Lets replies arrive and the main looper's (delayed) work run: until done, then 0.6 s more. */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		// more starts at 30 and drops by one in each round where done holds, or in every round
		// once 300 have passed. The loop therefore runs until done, then 30 more rounds of 20 ms.
		// If done never holds, it still ends after about 330 rounds. idleFor advances the looper
		// clock, so postDelayed work also fires.
		for (int i = 0, more = 30; more > 0; i++, more -= i > 300 || done.getAsBoolean() ? 1 : 0) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static void settle() throws InterruptedException {
		// done already holds, so this simply runs the 30 closing rounds.
		settle(() -> true);
	}

	private static String register(String nick) throws Exception {
		String phone = String.format("137%08d", ++seq);
		call("common/account/request_reg_code/", "app=kswby&passwd=pass1&phone=" + phone);
		// BackendServer.code reads the code the stub issued for this phone number. The reply's
		// data field is the new uid.
		String uid = call("common/account/register_active/", "nickname=" + nick + "&phone=" + phone + "&code="
				+ BackendServer.code(phone)).getString("data");
		// Also registers the uid on the api side, as the app does when user info reports a missing
		// user.
		call("api/user/sync_reg", "uid=" + uid);
		return uid;
	}

	/** Stores the login as LoginActivity does. */
	private void logIn(String id, String name) {
		// Writes the same preferences and application fields a real login leaves behind. An empty
		// face lets later code fill it in.
		PrefsHelper prefs = PrefsHelper.getInstance(app);
		prefs.putBoolean("isLogin", true);
		prefs.putString("uid", id);
		prefs.putString("uname", name);
		prefs.putString("uFace", "");
		app.loggedIn = true;
		app.user.uid = id;
		app.user.name = name;
		app.user.avatarUrl = "";
	}

	@Before
	public void setUp() throws Exception {
		// The static flag survives between tests, so it is cleared to make the list fragment load
		// again.
		MessageListFragment.chatListLoaded = false;
		uid = register(nick = "me" + (++seq));
		peer = register(peerNick = "peer" + seq);
		app = (WBYApplication) RuntimeEnvironment.getApplication();
		logIn(uid, nick);
		// the device: a mounted card with room, a media scanner, clips that play
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the external storage directory 100000 blocks, all free and available, so space
		// checks pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// Every clip reports a duration of 60000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Preferences and statics outlive the test here, not in a new app process: log out, reset. */
	@After
	public void logOut() {
		PrefsHelper.getInstance(app).putBoolean("isLogin", false);
		app.loggedIn = false;
		MessageListFragment.chatListLoaded = false;
	}

	private void send(String from, String to, String text) throws Exception {
		// The stub identifies the sender by "app"+uid and the receiver by "u"+uid.
		call("api/chat/mi_send_text", "openid=app" + from + "&md_buid=u" + to + "&text=" + text);
	}

	/** The chat as ActivityNavigator.openChat starts it. */
	private ChatActivity chat(String name, String type, String buid) throws Exception {
		// relationalType is "1" for a private chat, "2" for a group and "3" for notices, as used
		// throughout these tests.
		return loaded(new Intent(app, ChatActivity.class).putExtra("name", name).putExtra("relationalType", type)
				.putExtra("md_buid", buid));
	}

	/** Until the stored history is shown and the server's page has come. */
	private static ChatActivity loaded(Intent intent) throws InterruptedException {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// Waits until the local history is shown and none of the chat's three request flags is
		// set.
		settle(() -> chat.localHistoryLoaded && !chat.flags[0] && !chat.flags[1] && !chat.flags[2]);
		return chat;
	}

	/** Until the last message is no longer being sent. */
	private static void sent(ChatActivity chat) throws InterruptedException {
		// sendState 1 means in progress. These tests read 0 as sent and 2 as failed.
		settle(() -> chat.messages.isEmpty() || chat.messages.get(chat.messages.size() - 1).sendState != 1);
	}

	/** Until the tab's requests are answered. */
	private static void answered(BaseMainFragment tab) throws InterruptedException {
		// Waits until request slots 1 to 3 of the tab are all clear.
		settle(() -> !tab.requestInFlight[1] && !tab.requestInFlight[2] && !tab.requestInFlight[3]);
	}

	private int stored() {
		// Counts this pair's stored private messages as the DAO's first page returns them.
		return new PrivateChatDao(app).queryPage(uid, "u" + peer, Integer.MAX_VALUE, 1, 100).size();
	}

	private static View last(ChatActivity chat) {
		// The last laid-out child, which is the newest message only while the list is scrolled to
		// its end.
		return chat.messageList.getChildAt(chat.messageList.getChildCount() - 1);
	}

	private static String text(Object in, int id) {
		// Accepts a View, a Dialog or an Activity. For the latter two the search starts at their
		// window's decor view.
		View root = in instanceof View ? (View) in
				: (in instanceof Dialog ? ((Dialog) in).getWindow() : ((Activity) in).getWindow()).getDecorView();
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and event time are the same, and metaState is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A swipe, or a tap if it goes nowhere. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// Down, five evenly spaced moves, then up. When the start and end points match, as in
		// drag(v, 1, 1, 1, 1), this acts as a tap delivered through touch events.
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		for (int k = 1; k <= 5; k++) {
			touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 5, y0 + (y1 - y0) * k / 5);
		}
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void confirm() {
		// Clicks the primary button of whichever dialog was shown last.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_primary_button).performClick();
	}

	/** A chat-bar button; the chat screen drops clicks less than 300 ms apart. */
	private static void press(Activity a, int id) throws InterruptedException {
		// Waits 310 ms, just over the 300 ms guard, so the click is not dropped.
		Thread.sleep(310);
		a.findViewById(id).performClick();
		settle();
	}

	private static File picture(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 1600x1200 JPEG. The uploaded copy is later measured at 800 wide.
			Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private File pickPicture(ChatActivity chat) throws Exception {
		File file = picture(new File(app.getCacheDir(), "pick" + seq + ".jpg"));
		press(chat, R.id.take_from_library_btn);
		// Answers the gallery request with a file Uri, which the app can read directly.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		sent(chat);
		return file;
	}

	/**
	 * Holds the talk area for up to holdMillis. Robolectric's recorder writes nothing, so the clip
	 * is put at the path the recorder was given. A null clip is an empty file held into the time
	 * limit, counted down from 3 rather than 60 seconds.
	 */
	private static String record(ChatActivity chat, long holdMillis, byte[] clip) throws Exception {
		View hint = chat.findViewById(R.id.chat_hint_text), overlay = chat.findViewById(R.id.record_overlay);
		int[] at = new int[2];
		hint.getLocationInWindow(at);
		// The centre of the hint in window coordinates, because the touch is sent to the decor
		// view.
		float x = at[0] + hint.getWidth() / 2f, y = at[1] + hint.getHeight() / 2f;
		touch(chat.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
		// The private fields are read only after the down event, since recording has started by
		// then and recordPath is set.
		Field path = BaseChatActivity.class.getDeclaredField("recordPath");
		Field left = BaseChatActivity.class.getDeclaredField("countdownSeconds");
		path.setAccessible(true);
		left.setAccessible(true);
		String file = (String) path.get(chat);
		// Writes the clip, or an empty file when clip is null, to the path the recorder was given.
		Files.write(new File(file).toPath(), clip == null ? new byte[0] : clip);
		// For a null clip the countdown is cut to 3 s so the time limit arrives quickly. Otherwise
		// the value is left as it is.
		left.setInt(chat, clip == null ? 3 : left.getInt(chat));
		long end = System.currentTimeMillis() + holdMillis;
		// Holds until holdMillis runs out or the overlay hides, whichever comes first. The overlay
		// hides when the time limit ends the recording.
		while (System.currentTimeMillis() < end && overlay.getVisibility() == View.VISIBLE) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		touch(chat.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
		sent(chat);
		return file;
	}

	private static String row(ListView list, int i) {
		View row = list.getChildAt(i);
		// A row reads name|content, with |count added only when the unread badge is shown.
		boolean unread = row.findViewById(R.id.message_badge).getVisibility() == View.VISIBLE;
		return text(row, R.id.message_name) + "|" + text(row, R.id.message_content)
				+ (unread ? "|" + text(row, R.id.message_badge) : "");
	}

	@Test
	public void messagesTabListsRefreshesOpensMarksReadAndDeletesChats() throws Exception {
		// Puts one message from the peer on the server before the tab first loads.
		send(peer, uid, "hello");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.radio_chat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The messages tab's fragment is tagged "2".
		MessageListFragment fragment = (MessageListFragment) main.getFragmentManager().findFragmentByTag("2");
		answered(fragment);
		View tab = fragment.getView();
		ListView list = (ListView) tab.findViewById(R.id.chat_list_view);
		assertEquals(peerNick + "|hello|1", row(list, 0));
		assertEquals("系统消息|欢迎加入|1", row(list, 1));
		// The total unread count is 2: one from the peer and one from the welcome notice.
		assertEquals("2", text(main, R.id.unread_count));

		send(peer, uid, "again");
		// A downward pull from the top of the refresh layout reloads the list.
		drag(tab.findViewById(R.id.refresh_layout), 100, 5, 100, 400);
		answered(fragment);
		assertEquals(peerNick + "|again|2", row(list, 0));
		assertEquals("3", text(main, R.id.unread_count));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(peerNick + "|1|u" + peer, open.getStringExtra("name") + "|"
				+ open.getStringExtra("relationalType") + "|" + open.getStringExtra("md_buid"));
		// The main activity is paused and stopped while the chat is open, then restarted, so
		// resuming it refreshes the list.
		controller.pause().stop();
		loaded(open).finish();
		controller.restart().resume();
		answered(fragment);
		// the chat read is no longer counted, the notice still is
		assertEquals(peerNick + "|again", row(list, 0));
		assertEquals("1", text(main, R.id.unread_count));

		assertEquals("全部已读", text(tab, R.id.txt_status));
		tab.findViewById(R.id.txt_status).performClick();
		answered(fragment);
		assertEquals(View.GONE, main.findViewById(R.id.unread_count).getVisibility());
		assertEquals("系统消息|欢迎加入", row(list, 1));
		// Marking everything read clears both the local unread count and the server's count.
		assertEquals(0, new ChatListDao(app).getUnreadCount(uid));
		assertEquals(0, call("user/show/all_remind", "uid=" + uid).getIntValue("news_total"));

		View first = list.getChildAt(0);
		// A leftward swipe across the first row reveals its action, which is the first child of
		// the row's second child.
		drag(list, 250, first.getTop() + 10, 20, first.getTop() + 10);
		((ViewGroup) ((ViewGroup) first).getChildAt(1)).getChildAt(0).performClick();
		answered(fragment);
		// Only the notice row is left. The chat's stored messages are deleted, and the server's
		// list still holds one entry.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, stored());
		assertEquals(1, call("api/chat/news_list", "openid=app" + uid).getJSONObject("data").getIntValue("total"));
	}

	@Test
	public void chatShowsStoredHistoryThenServerPagesWithoutDuplicatesAndOlderOnPull() throws Exception {
		send(peer, uid, "first");
		// Opening the chat stores the first message locally.
		ChatActivity chat = chat(peerNick, "1", "u" + peer);
		assertEquals("first", chat.messages.get(0).content);
		chat.finish();
		for (int i = 0; i < 25; i++) {
			send(peer, uid, "m" + i);
		}
		// stored "first", the newest server page, then the page before it by the page cursor
		chat = chat(peerNick, "1", "u" + peer);
		// 26 is the stored "first" plus the 25 new messages, fetched as the newest server page and
		// then the page before it.
		assertEquals(26, chat.messages.size());
		assertEquals(26, stored());
		chat.finish();

		chat = chat(peerNick, "1", "u" + peer);
		// On a reopen the adapter shows only the newest 20 messages.
		assertEquals(20, chat.messageList.getAdapter().getCount());
		assertEquals("m24", text(last(chat), R.id.tv_chat_content).trim());
		// The list is scrolled to the top, where a pull loads the older stored messages.
		chat.messageList.setSelection(0);
		settle();
		drag(chat.findViewById(R.id.refresh_layout), 100, 5, 100, 400);
		settle();
		assertEquals(26, chat.messageList.getAdapter().getCount());
		assertEquals("first", chat.messages.get(0).content);
	}

	@Test
	public void noticeCardsAndGroupChat() throws Exception {
		// The peer's comment on my topic becomes a notice card for me.
		String topic = call("api/topic/send", "uid=" + uid + "&title=头疼怎么办&content=求助&type_id=787")
				.getJSONObject("data").getString("return_id");
		call("api/topic/send_comment", "uid=" + peer + "&id=" + topic + "&content=多喝水");
		ChatActivity notices = chat("系统消息", "3", "system");
		// The notice screen has no input panel.
		assertEquals(View.GONE, notices.findViewById(R.id.chat_content_panel).getVisibility());
		View card = last(notices);
		// The card's time and name views hold the notice title and the topic title.
		assertEquals(peerNick + "评论了你的话题|头疼怎么办", text(card, R.id.tv_chat_time) + "|" + text(card, R.id.tv_chat_name));
		// Tapping the card's state view opens the topic's web page.
		drag(card.findViewById(R.id.tv_chat_state), 1, 1, 1, 1);
		assertEquals("http://bbs.example/topic/show/" + topic, shadowOf(notices).getNextStartedActivity().getStringExtra("link"));

		call("api/chat/group_send", "openid=app" + peer + "&mgid=g1&text=hey");
		ChatActivity group = chat("新人交流群", "2", "g1");
		View row = last(group);
		// In a group chat the sender's nickname is shown in the summary view.
		assertEquals(peerNick, text(row, R.id.tv_chat_content_summary));
		group.rightText.performClick();
		assertEquals("http://chat.app.example/group/show/info/g1?back",
				shadowOf(group).getNextStartedActivity().getStringExtra("link"));
		// Tapping the row's view opens the member dialog, and its @ action puts a mention of the
		// peer into the input.
		drag(row.findViewById(R.id.iv_chat_download), 1, 1, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chat_group_member_at_he).performClick();
		group.findViewById(R.id.chat_send_btn).performClick();
		sent(group);
		// The message at index 1 is the mention just sent, which followed the peer's message.
		assertEquals(0, group.messages.get(1).sendState);
		assertEquals("@" + peerNick, call("api/chat/group_history", "openid=app" + peer + "&mgid=g1")
				.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("content"));
	}

	@Test
	public void sendsTextEmojiPicturesAndVoice() throws Exception {
		ChatActivity chat = chat(peerNick, "1", "u" + peer);
		((TextView) chat.findViewById(R.id.chat_message_input)).setText("hi there");
		chat.findViewById(R.id.chat_send_btn).performClick();
		sent(chat);
		press(chat, R.id.chat_more_btn);
		// Pressing the more button shows the face pager, and picking its first item inserts an
		// emoji.
		ViewGroup faces = (ViewGroup) chat.findViewById(R.id.chat_face_view_pager);
		((AdapterView<?>) faces.getChildAt(0)).performItemClick(null, 0, 0);
		chat.findViewById(R.id.chat_send_btn).performClick();
		sent(chat);
		CharSequence face = ((TextView) last(chat).findViewById(R.id.tv_chat_content)).getText();
		// The emoji text is rendered as exactly one ImageSpan.
		assertEquals(1, ((Spanned) face).getSpans(0, face.length(), ImageSpan.class).length);

		pickPicture(chat);
		// a picked picture the gallery gives no file path for
		press(chat, R.id.take_from_library_btn);
		// A content Uri that MediaScanner cannot map to a file path, so no picture is sent.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("图库出错，请重试", ShadowToast.getTextOfLatestToast());
		// The third message is the picked picture. Its host is swapped for the stub's local
		// address so it can be fetched.
		String url = chat.messages.get(2).content.replace("uploads.example", "127.0.0.1");
		assertEquals(800, BitmapFactory.decodeStream(new URL(url).openStream()).getWidth());
		assertEquals(View.VISIBLE, last(chat).findViewById(R.id.iv_chat_img).getVisibility());

		press(chat, R.id.take_photo_btn);
		Intent camera = shadowOf(chat).getNextStartedActivity();
		// The camera intent's output Uri names the file the app expects the photo in. It is
		// written there, and the result carries no data.
		picture(new File(((Uri) camera.getParcelableExtra("output")).getPath()));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		sent(chat);

		// Switches the input bar to voice mode.
		press(chat, R.id.chat_face_toggle_btn);
		// A 2.5 s hold with a clip that has content, so it is kept and sent.
		record(chat, 2500, new byte[6 + 1600 * 3]);
		String seconds = chat.messages.get(4).voiceTime;
		assertTrue(Integer.parseInt(seconds) >= 2);
		assertEquals(seconds + "\"", text(last(chat), R.id.tv_chat_voice_time));
		chat.finish();

		JSONArray sent = call("api/chat/mi_history", "openid=app" + peer + "&mdbuid=u" + uid)
				.getJSONObject("data").getJSONArray("list");
		String types = "";
		for (Object m : sent) {
			types += ((JSONObject) m).get("type") + ",";
		}
		// The history is newest first: the voice clip, the two pictures sharing one type, then the
		// two texts. The fifth entry is therefore the first text sent.
		assertEquals("100,99,99,1,1,hi there", types + sent.getJSONObject(4).get("content"));
		// the receiver taps the clip: it is fetched and played
		logIn(peer, peerNick);
		// Logs in as the peer, who now receives the clip.
		ChatActivity other = chat(nick, "1", "u" + uid);
		Thread.sleep(510);
		drag(last(other).findViewById(R.id.im_chat_re_send), 1, 1, 1, 1);
		settle();
		// The fetched clip is stored under the voice folder, named by the message id.
		assertTrue(new File(AppConfig.rootPath + "/voice/" + sent.getJSONObject(0).getString("id") + ".mp3").exists());
		assertEquals(View.VISIBLE, last(other).findViewById(R.id.fl_chat_voice_icon).getVisibility());
	}

	@Test
	public void clipThatCannotBeFetchedIsMarkedFailed() throws Exception {
		int id = (int) (800000000 + seq);
		// A stored voice message whose URL points at port 1 on the local host, where the fetch
		// cannot connect. The id is derived from seq so each run adds a new row.
		new PrivateChatDao(app).insert(new ChatMessage(uid, id, "u" + peer, peerNick, "",
				String.valueOf(System.currentTimeMillis() / 1000), "http://127.0.0.1:1/" + id + ".amr", 100, 2, 0,
				"3", "", 0, "", "", "", ""));
		ChatActivity chat = chat(peerNick, "1", "u" + peer);
		Thread.sleep(510);
		drag(last(chat).findViewById(R.id.im_chat_re_send), 1, 1, 1, 1);
		settle();
		// A failed fetch shows the unread dot on the row.
		assertEquals(View.VISIBLE, last(chat).findViewById(R.id.tv_chat_un_read).getVisibility());
	}

	@Test
	public void tooShortClipIsDroppedLimitEndsRecordingAndFailedSendIsResent() throws Exception {
		ChatActivity chat = chat(peerNick, "1", "u" + peer);
		press(chat, R.id.chat_face_toggle_btn);
		// Released at once with a small clip, the recording is too short and no message is added.
		record(chat, 0, new byte[100]);
		assertEquals(0, chat.messages.size());

		// the time limit ends the clip while it is held; the release adds none
		String file = record(chat, 20000, null);
		assertEquals(1, chat.messages.size());
		// the server refuses an empty clip: marked failed, resent once it has sound
		assertEquals(2, chat.messages.get(0).sendState);
		View dot = last(chat).findViewById(R.id.tv_chat_un_read);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// The same file is given content, so the resend now uploads a clip the server accepts.
		Files.write(new File(file).toPath(), new byte[6 + 1600 * 3]);
		drag(dot, 1, 1, 1, 1);
		assertEquals("确定重新发送?", text(ShadowDialog.getLatestDialog(), R.id.dialog_msg));
		confirm();
		sent(chat);
		assertEquals(0, chat.messages.get(0).sendState);
		// After a successful resend, the message content ends in .amr.
		assertTrue(chat.messages.get(0).content.endsWith(".amr"));
	}

	@Test
	public void offlineTextIsMarkedFailedWithoutCrashAndResentOnline() throws Exception {
		ChatActivity chat = chat(peerNick, "1", "u" + peer);
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Removing the active network makes the send fail without any request reaching the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		((TextView) chat.findViewById(R.id.chat_message_input)).setText("sent offline");
		chat.findViewById(R.id.chat_send_btn).performClick();
		settle();
		assertEquals(2, chat.messages.get(0).sendState);
		View failIcon = last(chat).findViewById(R.id.ed_chat_avatar);
		assertEquals(View.VISIBLE, failIcon.getVisibility());

		// The original network is restored before the resend.
		shadowOf(cm).setActiveNetworkInfo(online);
		drag(failIcon, 1, 1, 1, 1);
		assertEquals("确定重新发送?", text(ShadowDialog.getLatestDialog(), R.id.dialog_msg));
		confirm();
		sent(chat);
		assertEquals(0, chat.messages.get(0).sendState);
		assertEquals("sent offline", call("api/chat/mi_history", "openid=app" + peer + "&mdbuid=u" + uid)
				.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("content"));
	}

	@Test
	public void chatSettingsClearComplainBlacklistAndSavePicture() throws Exception {
		send(peer, uid, "hello");
		ChatActivity chat = chat(peerNick, "1", "u" + peer);
		chat.rightText.performClick();
		// The settings sheet is the latest dialog shown.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("聊天设置|清空聊天记录", chat.rightText.getText() + "|" + text(sheet, R.id.chat_option_clear_history));
		sheet.findViewById(R.id.chat_option_clear_history).performClick();
		confirm();
		settle();
		assertEquals("清空完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored());
		chat.finish();
		chat = chat(peerNick, "1", "u" + peer);
		assertEquals(0, chat.messages.size());

		chat.rightText.performClick();
		sheet = ShadowDialog.getLatestDialog();
		// The more option turns the black_list entry into a complaint reason, labelled as asserted
		// next.
		sheet.findViewById(R.id.chat_option_more).performClick();
		assertEquals("色情", text(sheet, R.id.chat_option_black_list));
		sheet.findViewById(R.id.chat_option_black_list).performClick();
		confirm();
		settle();
		assertEquals("投诉举报成功", ShadowToast.getTextOfLatestToast());
		JSONObject complaint = BackendServer.account(uid).getJSONArray("complaints").getJSONObject(0);
		// The stub records the complaint against the peer with conid 2.
		assertEquals("u" + peer + "|2", complaint.getString("mdbuid") + "|" + complaint.getString("conid"));

		// The first blacklist request succeeds. The second is refused because the peer is already
		// on the list.
		for (String toast : new String[] { "对方已被加入黑名单", "操作失败，对方可能已在黑名单中" }) {
			chat.rightText.performClick();
			sheet.findViewById(R.id.chat_option_black_list).performClick();
			confirm();
			settle();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		assertEquals("u" + peer, BackendServer.account(uid).getJSONArray("black").getString(0));

		// a sent picture: the preview loads it and saves a copy
		pickPicture(chat);
		drag(last(chat).findViewById(R.id.iv_chat_img), 1, 1, 1, 1);
		File cache = new File(app.getCacheDir(), "img_big/original"); // where the save copies from
		// Waits until the preview has cached the original picture, which is the file the save
		// copies.
		settle(() -> cache.list() != null && cache.list().length > 0);
		AdapterView<?> gallery = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.nh_detail_my_gallery);
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getChildAt(0), 0, 0);
		// Chooses the first item of the long-press menu, which saves the picture.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		String msg = text(ShadowDialog.getLatestDialog(), R.id.dialog_msg);
		// The last line of the dialog message is the path of the saved copy.
		File saved = new File(msg.substring(msg.lastIndexOf('\n') + 1));
		assertTrue(saved.getPath().startsWith(AppConfig.baseDir + "image/"));
		assertTrue(saved.length() > 0);
		confirm();
	}
}
