/*
 * Tests the home tab of MainActivity, which is the fragment tagged "0", against the stub backend.
 * The first test waits for the tab's dataLoaded flag, then checks the loaded items, the
 * homeListData preference they are cached under, and the intent each row or button starts, both
 * logged out and from the cache on the next start. The second test creates a third-party account
 * by posting straight to the stub server. It then mimics a finished login and sends the login
 * broadcast twice, checking how the tab syncs a missing user and then fills the profile
 * preferences. logOut() clears the login and the cached list before and after every test.
 */
package com.ts.wby.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ts.wby.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the index tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexFragmentTest {
	private final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
	/**
	 * Shared with the activity under test. Its loggedIn flag and user fields are set directly to
	 * stand in for a login.
	 */
	private final WBYApplication app = (WBYApplication) RuntimeEnvironment.getApplication();
	private MainActivity main;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	@Before
	@After
	public void logOut() {
		prefs.putBoolean("isLogin", false);
		prefs.putString("homeListData", "");
		app.loggedIn = false;
	}

	private IndexFragment start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The index tab's fragment is registered in the activity's fragment manager under tag "0".
		return (IndexFragment) main.getFragmentManager().findFragmentByTag("0");
	}

	/** What a tap opened: the web page's link, or the screen's name. */
	private String opened() {
		Intent next = shadowOf(main).getNextStartedActivity();
		// Returns null when nothing was started, the link extra for a web page, and otherwise the
		// started screen's class name.
		return next == null ? null : next.hasExtra("link") ? next.getStringExtra("link") : next.getComponent().getShortClassName();
	}

	@Test
	public void listIsLoadedCachedForTheNextStartAndOpensPages() throws Exception {
		IndexFragment tab = start();
		// Blocks until the fragment reports that the server's list has loaded.
		waitFor(() -> tab.dataLoaded);
		// The first item is a group and the second is a patient.
		assertEquals("新人交流群 小护", tab.items.get(0).getGroupName() + " " + tab.items.get(1).getNickname());
		assertTrue(prefs.getString("homeListData", "").contains("\"name\":\"新人交流群\""));
		ListView list = (ListView) main.findViewById(R.id.indexMixedList);
		// The list has one header row, so position p maps to item p-1. Position 2 is therefore the
		// patient, whose home page opens.
		list.performItemClick(null, 2, 0);
		assertEquals("http://app.example/user/show/home/73ho27zc47ivbone", opened());
		// With the header, the last item sits at position items.size(), so one past it is the
		// footer row, which starts nothing.
		list.performItemClick(null, tab.items.size() + 1, 0); // the footer row
		assertEquals(null, opened());
		main.findViewById(R.id.indexFooterDocList).performClick();
		assertEquals("http://app.example/bingyou/list/search?type=all", opened());
		main.findViewById(R.id.indexGroupMore).performClick();
		assertEquals("http://app.example/group/list/search", opened());
		main.findViewById(R.id.indexHotPatient).performClick();
		assertEquals("http://app.example/bingyou/list/search", opened());
		// Position 1 is the first item, the group. Because logOut() left the user logged out, it
		// shows a toast and opens the login screen.
		list.performItemClick(null, 1, 0); // a group asks for the login, as do my groups, channels and patients
		assertEquals("您还未登录，请登录！ com.ts.wby.ui.account.LoginActivity", ShadowToast.getTextOfLatestToast() + " " + opened());
		for (int id : new int[] {R.id.indexFlatGroup, R.id.indexFlatChannel, R.id.indexAttPatient}) {
			main.findViewById(id).performClick();
			assertEquals("com.ts.wby.ui.account.LoginActivity", opened());
		}

		// A cache holding a single patient and no groups, so the first item of the next start can
		// be told apart from the server's data.
		prefs.putString("homeListData", "{'group':[],'patient':[{'flag':'p9','nickname':'上次的病友'}]}");
		IndexFragment next;
		// Inside this block the new tab can only show what it read from the cache.
		synchronized (BackendServer.class) { // the server answers only after the start
			next = start();
			assertEquals("上次的病友", next.items.get(0).getNickname());
		}
		// Once the server answers, its list replaces the cached one.
		waitFor(() -> next.dataLoaded);
		assertEquals("新人交流群", next.items.get(0).getGroupName());
	}

	@Test
	public void loginLoadsTheProfileAndSyncsAMissingUser() throws Exception {
		// Posts to the stub on the local host at the default HTTP port. The reply's data object
		// carries the uid of the account it created or found.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/common/account/login_by_other/").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("type=qq&openid=idx1&openname=idx1&face=http://faces.example/idx1.jpg".getBytes());
		String uid = JSON.parseObject(new String(c.getInputStream().readAllBytes())).getJSONObject("data").getString("uid");
		IndexFragment tab = start();
		waitFor(() -> tab.dataLoaded);
		// The uFace preference is emptied so that the face stored later can only have come from
		// the server.
		prefs.putBoolean("isLogin", true); // as LoginActivity leaves it
		prefs.putString("uid", uid);
		prefs.putString("uFace", "");
		app.loggedIn = true;
		app.user.uid = uid;
		app.user.avatarUrl = "";
		// The login broadcast makes the tab load the user's profile.
		main.sendBroadcast(new Intent("intent_action_login"));
		// The first load finds no such user, so the client calls sync_reg. The stub records that
		// call as synced, and no face is stored yet.
		waitFor(() -> BackendServer.account(uid).getBooleanValue("synced")); // user/info: 用户不存在, so sync_reg
		assertEquals("", prefs.getString("uFace", ""));
		// The second load now finds the user and stores the name, kwId, healthValue and face.
		main.sendBroadcast(new Intent("intent_action_login"));
		waitFor(() -> "idx1".equals(prefs.getString("uname", "")));
		// The expected health value of "0" and the face given at registration both come from the
		// stub's account.
		assertEquals(uid + " 0 http://faces.example/idx1.jpg http://faces.example/idx1.jpg", prefs.getString("kwId", "") + " "
				+ prefs.getString("healthValue", "") + " " + prefs.getString("uFace", "") + " " + app.user.avatarUrl);
		// A changed face is announced to the rest of the app with a refresh_face broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "intent_action_refresh_face".equals(i.getAction())));
	}
}
