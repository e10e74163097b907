/*
 * Drives APPWebActivity under Robolectric the way a loaded page would. Each test opens the
 * activity on a link and feeds zys, tel, sms and http URLs to the WebView client's
 * shouldOverrideUrlLoading. It also calls the chrome client and the "zys" JavaScript interface
 * directly. It then reads back what the activity did from the last URL loaded into the WebView,
 * the started activities and services, toasts and dialogs. A backend server started once per class
 * answers the app's HTTP calls, and asynchronous work is awaited by sleeping and draining the main
 * looper, either a fixed number of rounds (idle) or until a condition holds (waitFor).
 */
package com.ts.wby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ts.chat.BaseChatActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.bean.ChatMessage;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.APPWebActivity.JavaScriptInterfaceImage;
import com.ts.wby.view.ImageViewTouchBase;
import com.ts.wby.view.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the web container (APPWebActivity) as a page drives it, and the image preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebJobsTest.ChooserResult.class)
public class WebJobsTest {
	/** A chooser result is parsed by the platform's WebView provider, which Robolectric lacks. */
	@Implements(WebChromeClient.FileChooserParams.class)
	public static class ChooserResult {
		/**
		 * Returns the picked item's URI as the only chosen file, so an onShowFileChooser callback
		 * receives what pick() handed back; the result code is not looked at.
		 */
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data) {
			return new Uri[] {data.getData()};
		}
	}

	/**
	 * Shared by every test in the class; logIn and pick both increment it before use, so each call
	 * gets its own phone number, nickname or picture file name.
	 */
	private static int seq;
	/**
	 * Both fields reach the one Robolectric application, so what is written through them is what
	 * the activity under test reads back.
	 */
	private final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
	private final WBYApplication app = (WBYApplication) RuntimeEnvironment.getApplication();
	/**
	 * Set by logIn to the uid the server returned; the expected openid and the message owner are
	 * built from it.
	 */
	private String uid;
	/**
	 * Replaced by every open call; go, js, click, touch and pick all act on the latest one.
	 */
	private APPWebActivity web;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * Runs both before and after each test: clearing isLogin in the prefs and loggedIn on the
	 * application keeps every test on the logged-out path until it calls logIn.
	 */
	@Before
	@After
	public void logOut() {
		prefs.putBoolean("isLogin", false);
		app.loggedIn = false;
	}

	/**
	 * Polls up to 500 rounds of a 20 ms sleep plus a looper drain, so it waits about ten seconds
	 * at most; the final assert fails the test if the condition still does not hold.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle(1);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Posts a url-encoded form to the local backend at path and returns the reply's data field as
	 * a string; writing the body and then reading the input stream is what sends the request.
	 */
	private static String call(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("data");
	}

	/**
	 * Registers a fresh account by requesting a code and activating with the code the backend
	 * reports for that phone, then writes what a login writes: the isLogin and uid prefs plus the
	 * application's loggedIn flag and user.
	 */
	private void logIn() throws Exception {
		// With seq going to 4 the phone is 136 followed by 00000004, eleven digits, and the
		// nickname is web4.
		String phone = String.format("136%08d", ++seq);
		call("common/account/request_reg_code/", "passwd=pw1&phone=" + phone);
		uid = call("common/account/register_active/", "nickname=web" + seq + "&phone=" + phone + "&code=" + BackendServer.code(phone));
		prefs.putBoolean("isLogin", true);
		prefs.putString("uid", uid);
		app.loggedIn = true;
		app.user.uid = uid;
		app.user.name = "web" + seq;
	}

	/**
	 * setup() runs the activity through onCreate to onResume, so the first page load, with its
	 * rewritten URL, has happened before the test reads js().
	 */
	private void open(String link) { // as ActivityNavigator.openWebPage does
		web = Robolectric.buildActivity(APPWebActivity.class, new Intent().putExtra("link", link).putExtra("title", "详情")).setup().get();
	}

	/**
	 * Asserts the client claims the URL by returning true, drains the main looper so posted work
	 * runs, then consumes and returns the next started activity, or null when none was started.
	 */
	private Intent go(String url) { // the page goes to url; the activity started for it, if any
		assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, url));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getNextStartedActivity();
	}

	/**
	 * Page loads and javascript: calls both go through loadUrl, so the last loaded URL shows
	 * either where the page went or which script the activity ran.
	 */
	private String js() {
		return shadowOf(web.webView).getLastLoadedUrl();
	}

	/**
	 * After the wait it clicks and drains ten times with 20 ms sleeps, giving short background
	 * work time to post its result back.
	 */
	private void click(int id) throws InterruptedException {
		Thread.sleep(310); // the chat bar drops clicks less than 300 ms apart
		web.findViewById(id).performClick();
		idle(10);
	}

	/**
	 * Each round sleeps 20 ms before draining, so work from background threads can post to the
	 * main looper between rounds.
	 */
	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Dispatches one event one pixel inside the view's top-left corner through the activity, so it
	 * takes the window's dispatch path rather than going straight to the view; down time and event
	 * time are both now.
	 */
	private void touch(int action, int id) {
		int[] at = new int[2];
		web.findViewById(id).getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 1, at[1] + 1, 0));
	}

	private void pick() throws Exception { // picks a new 800x600 picture
		// A new name per call means an earlier picture is never picked again.
		File file = new File(app.getCacheDir(), "pic" + ++seq + ".jpg");
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
		// Answers the most recent startActivityForResult, the picker, with RESULT_OK (-1) and the
		// file's URI, consuming that request.
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void commentWithTextEmojiPictureAndVoiceIsSent() throws Exception {
		logIn();
		open("http://forum.medsite.example/topic/1?a=1");
		assertEquals("详情", web.titleText.getText().toString());
		// The link gains wechat_id, an openid made of "app" plus the uid in Base64 with flag 2
		// (NO_WRAP) and then URL-encoded, and the application's uuid.
		assertEquals("http://forum.medsite.example/topic/1?a=1&wechat_id=android&openid="
				+ Uri.encode(android.util.Base64.encodeToString(("app" + uid).getBytes(), 2)) + "&uuid=" + app.uuid, js());

		// The comment link starts no activity; it opens the comment bar for topic 5 with an empty
		// pid.
		assertEquals(null, go("zys://bingyou_addcomment?id=5&pid="));
		((EditText) web.findViewById(R.id.chat_message_input)).setText("谢谢, it's 100%");
		click(R.id.chat_more_btn); // the face panel
		((AdapterView<?>) ((ViewGroup) web.findViewById(R.id.chat_face_view_pager)).getChildAt(0)).performItemClick(null, 0, 0);
		click(R.id.chat_face_toggle_btn); // hold-to-talk, which shows the extras toggle
		click(R.id.chat_voice_toggle_btn);
		// Starts the picture picker that pick() answers.
		click(R.id.take_from_library_btn);
		pick();
		// Pressing the talk hint starts recording, and idle(60) holds the press for at least 1.2
		// s.
		touch(MotionEvent.ACTION_DOWN, R.id.chat_hint_text);
		idle(60);
		// recordPath is private in BaseChatActivity, so it is read by reflection to write the file
		// the voice upload sends.
		Field recorded = BaseChatActivity.class.getDeclaredField("recordPath");
		recorded.setAccessible(true);
		new FileOutputStream((String) recorded.get(web)).write(new byte[3206]); // what the recorder wrote
		touch(MotionEvent.ACTION_UP, R.id.chat_more_btn);
		click(R.id.chat_face_toggle_btn);
		click(R.id.chat_send_btn);
		// Sending uploads the picture and the voice before posting, so the test polls for the
		// success toast rather than waiting a fixed time.
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The script gets the new comment id, then the text with the first emoji's tag in front
		// and its quote and percent sign escaped as \' and \x25, then the URL-encoded picture and
		// voice URLs.
		assertTrue(js(), js().matches("javascript: addsuccess\\('\\d+','\\[微笑\\]谢谢, it\\\\'s 100\\\\x25','http%3A%2F%2Fuploads.example%2Fupload%2F\\d+.jpg',"
				+ "'http%3A%2F%2Fuploads.example%2Fupload%2F\\d+.amr'\\)"));
		// A successful send hides the comment bar's content view.
		assertEquals(View.GONE, web.contentView.getVisibility());
	}

	@Test
	public void zysLinksAskForLoginChatPublishLocateStartActivitiesAndLeave() throws Exception {
		open("http://other.example/page"); // actions run only from the sites' pages
		// On other hosts a zys action is ignored and no activity starts.
		assertEquals(null, go("zys://specified_action?com.ts.chat=com.ts.wby.ui.more.AboutUsActivity"));
		open("http://m.medsite.example/page");
		// The same topic with pid 9 is used twice so the draft can be checked across closing and
		// reopening the bar.
		go("zys://bingyou_addcomment?id=5&pid=9");
		EditText input = (EditText) web.findViewById(R.id.chat_message_input);
		input.setText("草稿");
		web.findViewById(R.id.header_back_img).performClick(); // back closes the comment bar and keeps the draft
		// Clearing the field after closing shows that reopening restores the saved draft rather
		// than keeping whatever the field holds.
		input.setText("");
		go("zys://bingyou_addcomment?id=5&pid=9");
		assertEquals("草稿", input.getText().toString());
		// Logged out, sending starts LoginActivity with a toast instead of posting.
		click(R.id.chat_send_btn);
		Intent login = shadowOf(web).getNextStartedActivity();
		assertEquals("请先登录 com.ts.wby.ui.account.LoginActivity", ShadowToast.getTextOfLatestToast() + " " + login.getComponent().getClassName());
		// Group chat and location also need a login: both start the same login screen, each with
		// its own toast.
		assertEquals(login.getComponent(), go("zys://bingyou_forchat?type=group&name=%E7%BE%A4&id=7").getComponent());
		assertEquals("您还未登录，无法进行下一步操作", ShadowToast.getTextOfLatestToast());
		assertEquals(login.getComponent(), go("zys://refresh_location").getComponent());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Extras are written name=value=Type, so n is the Int 3 and f the Bool true;
		// login=who=String puts the user's uid in a String extra named who, and need_login=1 holds
		// the action until a login result arrives.
		go("zys://specified_action?com.ts.chat=com.ts.wby.ui.more.AboutUsActivity&n=3=Int&f=true=Bool&login=who=String&need_login=1=String");
		logIn();
		shadowOf(web).receiveResult(login, -1, null); // login for the action (10001): it runs now
		Intent about = shadowOf(web).getNextStartedActivity();
		assertEquals("com.ts.wby.ui.more.AboutUsActivity 3 true " + uid, about.getComponent().getClassName() + " "
				+ about.getIntExtra("n", 0) + " " + about.getBooleanExtra("f", false) + " " + about.getStringExtra("who"));
		// goal_url is URL-encoded; it is the page to load once the login returns.
		go("zys://user/login?goal_url=http%3A%2F%2Fm.medsite.example%2Fme");
		shadowOf(web).receiveResult(login, -1, null); // login (10000): the goal page, now with the user
		assertTrue(js(), js().startsWith("http://m.medsite.example/me?wechat_id=android&openid="));

		// Logged in, the group link starts a chat with the decoded name, the id as md_buid and
		// relationalType 2.
		assertEquals("Bundle[{name=群, md_buid=7, relationalType=2}]", go("zys://bingyou_forchat?type=group&name=%E7%BE%A4&id=7").getExtras() + "");
		// The whole query string is handed on as defaultValue.
		assertEquals("type_id=787&t=1", go("zys://bingyou_addtopic?type_id=787&t=1").getStringExtra("defaultValue"));
		// Logged in, refresh_location starts LocationService instead of the login screen.
		go("zys://refresh_location");
		assertEquals("com.ts.wby.service.LocationService", shadowOf(web).getNextStartedService().getComponent().getClassName());
		// tel: is handed on with its scheme kept, while sms: becomes smsto:.
		assertEquals("tel:10086", go("tel:10086").getDataString());
		assertEquals("smsto:10086", go("sms:10086").getDataString());
		// Logout shows up as the first broadcast recorded, with action intent_action_logout.
		go("zys://user/logout");
		assertEquals("intent_action_logout", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// http links on the sites' hosts load in place with the user token appended.
		go("http://m.medsite.example/next");
		assertTrue(js().startsWith("http://m.medsite.example/next?wechat_id=android&openid="));
		// checkActivities(true) makes starting an activity with no match throw; the activity
		// answers that with a toast.
		shadowOf(app).checkActivities(true);
		go("zys://specified_action?com.ts.chat=com.ts.wby.ui.more.NoSuchActivity");
		assertEquals("暂无响应", ShadowToast.getTextOfLatestToast());
		go("http://mymedsite.example/next"); // another site: no user token
		assertEquals("http://mymedsite.example/next", js());
		// back_all finishes the container.
		go("zys://back_all");
		assertTrue(web.isFinishing());
	}

	@Test
	public void javaScriptDialogsDownloadsAndFileChooser() throws Exception {
		open("http://m.medsite.example/page");
		WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
		// Each result is created with a no-op receiver; the dialogs confirm or cancel it and the
		// test reads the outcome afterwards.
		JsPromptResult alert = new JsPromptResult(r -> { }), confirm = new JsPromptResult(r -> { }), prompt = new JsPromptResult(r -> { });
		chrome.onJsAlert(web.webView, "", "已保存", alert);
		assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		chrome.onJsConfirm(web.webView, "", "删除吗?", confirm);
		// -3 is DialogInterface.BUTTON_NEUTRAL; pressing it cancels the confirm, so its result is
		// false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-3).performClick();
		chrome.onJsPrompt(web.webView, "", "称呼?", "病友", prompt);
		// -1 is BUTTON_POSITIVE, which confirms the prompt with its default text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		idle(1);
		// The alert reads true with no click at all, the confirm false, and the prompt true with
		// its default text as the string result.
		assertEquals("true false true 病友", alert.getResult() + " " + confirm.getResult() + " " + prompt.getResult() + " " + prompt.getStringResult());

		boolean[] allowed = new boolean[2]; // location for the sites' pages alone
		chrome.onGeolocationPermissionsShowPrompt("http://m.medsite.example/", (origin, allow, retain) -> allowed[0] = allow);
		chrome.onGeolocationPermissionsShowPrompt("http://other.example/", (origin, allow, retain) -> allowed[1] = allow);
		assertEquals("true false", allowed[0] + " " + allowed[1]);

		// A download is handed off as a view intent on its URL rather than fetched by the WebView.
		shadowOf(web.webView).getDownloadListener().onDownloadStart("http://update.example/a.apk", "", "", "", 1);
		assertEquals("http://update.example/a.apk", shadowOf(web).getNextStartedActivity().getDataString());

		// A holder array, so the lambda can store the URIs the callback receives.
		Uri[][] chosen = new Uri[1][];
		// Only getAcceptTypes carries data here; the other methods return defaults.
		chrome.onShowFileChooser(web.webView, v -> chosen[0] = v, new WebChromeClient.FileChooserParams() {
			public int getMode() { return 0; }
			public String[] getAcceptTypes() { return new String[] {"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return null; }
		});
		// option2 starts the picker that pick() then answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.option2).performClick();
		pick();
		// The chooser receives the app's small upload cache copy under cacheDir, not the picked
		// file itself.
		assertEquals(Uri.fromFile(new File(app.cacheDir + "upload_image_cache_small.jpg")), chosen[0][0]);
	}

	@Test
	public void bridgeClearsHistoryAndUploadsAndThePreviewZoomsAndSaves() throws Exception {
		logIn();
		open("http://m.medsite.example/group");
		ChatMessage message = new ChatMessage();
		message.myId = uid;
		// The same message is stored for groups 7 and 8, so clearing one group can be told apart
		// from clearing both.
		new GroupChatDao(web, "7").insert(message);
		new GroupChatDao(web, "8").insert(message);
		// The bridge registered under the name zys is fetched and called directly, as page
		// JavaScript would call it.
		JavaScriptInterfaceImage zys = (JavaScriptInterfaceImage) shadowOf(web.webView).getJavascriptInterface("zys");
		zys.onClickforDelGroupHistory("7");
		idle(1);
		// deleteByMyId returns how many rows it removed: 0 for group 7 shows the bridge cleared
		// it, 1 for group 8 shows it was left alone, and groupHistoryChanged is set.
		assertEquals("0 1 true", new GroupChatDao(web, "7").deleteByMyId(uid) + " " + new GroupChatDao(web, "8").deleteByMyId(uid) + " " + app.groupHistoryChanged);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a card with room
		// Block count, free blocks and available blocks are all 100000, so the space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The upload URL reaches the bridge URL-encoded.
		zys.onClickforVideo("http%3A%2F%2Fforum.example%2Fforum%2FuploadVideo");
		idle(1);
		TextView camera = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.option1);
		assertEquals("录像", camera.getText().toString());
		// option1 starts a capture whose output extra names the file the recording goes to.
		camera.performClick();
		Intent record = shadowOf(web).getNextStartedActivityForResult().intent;
		// Writes 2048 bytes where the camera would, so the upload has a file to send.
		new FileOutputStream(((Uri) record.getParcelableExtra("output")).getPath()).write(new byte[2048]);
		shadowOf(web).receiveResult(record, -1, null);
		// The upload runs off the main thread; success_video receives the uploaded mp4 URL.
		waitFor(() -> js().startsWith("javascript: success_video("));
		assertTrue(js(), js().matches("javascript: success_video\\('http://uploads.example/upload/\\d+.mp4'\\)"));
		// Kept so the second upload can be detected by the script changing.
		String recorded = js();
		zys.onClickforVideo("http%3A%2F%2Fforum.example%2Fforum%2FuploadVideo"); // and one from the gallery
		idle(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.option2).performClick();
		File clip = new File(app.getCacheDir(), "clip.mp4");
		new FileOutputStream(clip).write(new byte[2048]);
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(clip)));
		// The gallery clip is done once a script other than the first one has been loaded.
		waitFor(() -> !js().equals(recorded));

		zys.onClickforImage("http%3A%2F%2Fforum.example%2Fforum%2FuploadImg");
		idle(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.option2).performClick();
		pick();
		waitFor(() -> js().startsWith("javascript: success("));
		// Pulls the single-quoted argument out of the success script.
		String url = js().replaceAll(".*'(.*)'.*", "$1");
		assertTrue(url, url.matches("http://uploads.example/upload/\\d+.jpg"));

		DialogUtil.dismissDialog(); // the page shows the picture; a tap on it previews it
		// The encoded image URL is the whole query.
		go("zys://img_to_big?" + Uri.encode(url));
		MyGallery gallery = (MyGallery) ShadowDialog.getLatestDialog().findViewById(R.id.nh_detail_my_gallery);
		ImageViewTouchBase image = (ImageViewTouchBase) gallery.getSelectedView().findViewById(R.id.product_image);
		// The preview loads asynchronously; it is ready when the drawable is the 800-pixel-wide
		// picture.
		waitFor(() -> image.getDrawable().getIntrinsicWidth() == 800);
		// The picture starts fitted at below half scale.
		assertTrue(image.getCurrentScale() < 0.5f);
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < 4; k++) { // a double tap
			// k % 2 alternates ACTION_DOWN (0) and ACTION_UP (1) 60 ms apart, giving down, up,
			// down, up.
			gallery.onTouchEvent(MotionEvent.obtain(t, t + k * 60, k % 2, 10, 10, 0));
		}
		// The double tap brings the scale to exactly 1.
		waitFor(() -> image.getCurrentScale() == 1f);
		MotionEvent press = MotionEvent.obtain(t, t, 0, 10, 10, 0);
		// onDown is called first so the gallery has the press before onLongPress opens the item
		// menu.
		gallery.onDown(press);
		gallery.onLongPress(press);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 保存图片
		// The copy is saved in cacheDir's image folder, named after the URL's last path segment.
		String saved = app.cacheDir + "image/" + url.substring(url.lastIndexOf('/') + 1);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("图片保存成功！保存在：\n\n" + saved, ((TextView) done.findViewById(R.id.dialog_msg)).getText().toString());
		// More than 1000 bytes shows the picture's bytes were written, not just an empty file.
		assertTrue(new File(saved).length() > 1000);
		done.findViewById(R.id.dialog_primary_button).performClick();
		// The primary button closes the success dialog.
		assertFalse(done.isShowing());
	}
}
