/*
 * Tests the discover menu that appears after the radio_mine tab is clicked, running MainActivity
 * against the stub backend. Each test reads the grid and list adapters, taps rows, and reads the
 * intent each tap starts. The isLogin, discoverVersion and discoverData preferences and the
 * application's loggedIn flag are reset before and after every test, so a stored menu never
 * carries into the next test. One test checks that the built-in menu is replaced by the server's
 * version 2 menu once it arrives; the other checks that a newer cached menu is kept.
 */
package com.ts.wby.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.stub.BackendServer;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.ui.APPWebActivity;
import com.ts.wby.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Issue 9: the discover tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverFragmentTest {
	/**
	 * Built on the same Robolectric application the activity runs in, so values put here are the
	 * ones the tab reads when it starts.
	 */
	private final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
	private MainActivity main;
	/**
	 * grid is mListView and list is listView; both are typed as AbsListView so that tap() can
	 * serve either one.
	 */
	private AbsListView grid, list;
	/**
	 * The intent from the most recent tap. The first test keeps it so it can start APPWebActivity
	 * with exactly what the menu sent.
	 */
	private Intent next;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	/**
	 * Runs both before and after each test, so every test starts at version 1 with no cached menu
	 * data and leaves things the same way.
	 */
	@Before
	@After
	public void forget() {
		prefs.putBoolean("isLogin", false);
		prefs.putInt("discoverVersion", 1);
		prefs.putString("discoverData", "");
		((WBYApplication) RuntimeEnvironment.getApplication()).loggedIn = false;
	}

	/**
	 * Each round sleeps 20 ms so that background replies can land, then runs whatever has been
	 * queued on the main looper. For example, idle(50) waits at least about one second.
	 */
	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The discover views are looked up only after this tab switch.
		main.findViewById(R.id.radio_mine).performClick();
		// Runs the queued tab switch so the views exist before findViewById is called.
		shadowOf(Looper.getMainLooper()).idle();
		grid = (AbsListView) main.findViewById(R.id.mListView);
		list = (AbsListView) main.findViewById(R.id.listView);
	}

	/** Taps row i and tells its title and what it opened. */
	private String tap(AbsListView view, int i, int titleId) {
		// Passing a null convertView builds a fresh row from the adapter, so the test does not
		// depend on which rows have been laid out.
		View row = view.getAdapter().getView(i, null, view);
		row.performClick();
		// getNextStartedActivity consumes the intent. If the tap started nothing, next is null and
		// the next line fails.
		next = shadowOf(main).getNextStartedActivity();
		// Returns the row title, a space, then either the link extra or the started screen's class
		// name.
		return ((TextView) row.findViewById(titleId)).getText() + " "
				+ (next.hasExtra("link") ? next.getStringExtra("link") : next.getComponent().getShortClassName());
	}

	@Test
	public void menuShowsTheDefaultsThenTheServersAndOpensLinks() throws Exception {
		// Every assertion that must see the built-in menu stays inside this block. The "4 4" is
		// the item count of the grid and of the list in that menu.
		synchronized (BackendServer.class) { // before the server answers: the built-in menu
			open();
			assertEquals("4 4 疾病查询 http://m.healthsite.example/jibing/?kswys_wx=1", grid.getCount() + " " + list.getCount() + " "
					+ tap(grid, 0, 2131361921));
		}
		// The tapped link carries no title of its own, so the web screen shows the fallback title
		// asserted below.
		APPWebActivity web = Robolectric.buildActivity(APPWebActivity.class, next).setup().get(); // the link, untitled
		assertEquals("问病友 http://m.healthsite.example/jibing/?kswys_wx=1", web.titleText.getText() + " "
				+ shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Polls for up to 150 rounds (at least 3 s) until the server's menu has been stored as
		// version 2.
		for (int i = 0; i < 150 && prefs.getInt("discoverVersion", 1) != 2; i++) {
			idle(1);
		}
		assertTrue(prefs.getString("discoverData", "").contains("\"version\":2"));
		// List rows now come from the server's menu, not the built-in one.
		assertEquals("健康应用 http://app.healthsite.example/tool/list", tap(list, 1, 2131361919));
		// The user is logged out by forget(), so an item marked check_user opens the login screen
		// instead of its link.
		assertEquals("健康值商城 com.ts.wby.ui.account.LoginActivity", tap(list, 0, 2131361919)); // check_user
	}

	@Test
	public void menuIsKeptByVersion() throws Exception {
		prefs.putInt("discoverVersion", 5);
		// The cached menu has one nav item and no blocks, which gives the counts 1 and 0 checked
		// below. The user is then marked logged in, so its check_user item opens its link.
		prefs.putString("discoverData", "{'version':5,'menu':{'nav':[{'name':'上次的','link':'http://m.healthsite.example/c','check_user':true}],'block':[]}}");
		((WBYApplication) RuntimeEnvironment.getApplication()).loggedIn = true;
		open();
		// The cached version 5 is higher than the server's 2, so the reply must not replace it.
		idle(50); // the server's version 2 is older: nothing changes
		assertEquals("1 0 上次的 http://m.healthsite.example/c", grid.getCount() + " " + list.getCount() + " " + tap(grid, 0, 2131361921));
		assertEquals(5, prefs.getInt("discoverVersion", 1));
	}
}
