/*
 * Drives the app's start under Robolectric with the backend server started once per class. The
 * launcher is built with a push extra, and its two started services are checked in order. The main
 * looper is then advanced past the launcher's delay, and the intent it started is fed to a
 * MainActivity. The test clicks each tab's radio button, lets background replies settle, and
 * checks which fragment is the single visible one. Finally it presses back twice to try both
 * buttons of the exit dialog. Screens are drawn to PNG files along the way; NATIVE graphics mode
 * makes those bitmaps real renderings.
 */
package com.ts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ts.stub.BackendServer;
import com.ts.wby.service.CheckMsgService;
import com.ts.wby.service.CheckNewVersionService;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.ui.account.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start as Android runs it: launcher, main screen, its four tabs and the exit dialog. Each
 * screen reached is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@BeforeClass
	public static void startBackend() {
		// Runs once before any test of the class, so the requests the screens send have a server
		// to answer them.
		BackendServer.start();
	}

	/** Lets the replies of the background requests arrive and be handled. */
	private static void settle() throws InterruptedException {
		// Ten rounds of a 100 ms sleep and a main-looper idle, about one second in all. The sleep
		// gives background threads time to post their results, and the idle runs what they posted.
		// A slower reply is not waited for, and nothing is asserted here.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void saveScreen(View view, String name) throws Exception {
		// The bitmap takes the view's laid-out size, so the view must already be measured; a zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the directory already exists, and that result is ignored.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality 100 has no effect; try-with-resources closes the
			// file even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The fragment shown in the tab container: added and not hidden, exactly one. */
	private static Fragment shownTab(Activity main) {
		Fragment shown = null;
		// Tabs are looked up by the tags "0" to "3"; a tag not yet added returns null and is
		// skipped.
		for (int i = 0; i < 4; i++) {
			Fragment f = main.getFragmentManager().findFragmentByTag(String.valueOf(i));
			if (f != null && f.isAdded() && !f.isHidden()) {
				// A second visible fragment fails the test here, which enforces exactly one. If
				// none is visible the method returns null, and the callers' getClass() then
				// throws.
				assertEquals(null, shown);
				shown = f;
			}
		}
		return shown;
	}

	@Test
	public void launcherOpensMainWithFourTabsAndBackAsksBeforeLeaving() throws Exception {
		String push = "{\"type\":\"0\"}";
		// The push payload goes to the launcher as the msg extra and must reach the main screen's
		// intent unchanged.
		Intent start = new Intent(Intent.ACTION_MAIN).putExtra("msg", push);
		Activity launcher = Robolectric.buildActivity(LoadingLauncherActivity.class, start).setup().get();
		saveScreen(launcher.getWindow().getDecorView(), "launcher");
		// getNextStartedService consumes a queue, so these two asserts also fix the order: the
		// version check first, the message check second.
		assertEquals(CheckNewVersionService.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		assertEquals(CheckMsgService.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());

		// Advances the main looper's clock by 1.6 s so the launcher's delayed hand-off to the main
		// screen runs before next is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(push, next.getStringExtra("msg"));
		assertTrue(launcher.isFinishing());

		// The main screen is built from that same intent, so it receives the push extra too;
		// settle lets its start-up requests finish.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		assertEquals("IndexFragment", shownTab(main).getClass().getSimpleName());
		saveScreen(main.getWindow().getDecorView(), "main_tab0_index");

		// The three arrays are parallel: clicking tabs[i] must show shown[i] and save names[i].
		// Ids and fragment names do not match by word, e.g. radio_discover shows
		// TopicListFragment. The last click returns to the first tab and saves nothing.
		int[] tabs = { R.id.radio_discover, R.id.radio_chat, R.id.radio_mine, R.id.radio_index };
		String[] shown = { "TopicListFragment", "MessageListFragment", "DiscoverFragment", "IndexFragment" };
		String[] names = { "main_tab1_bbs", "main_tab2_messages", "main_tab3_discover", null };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			settle();
			assertEquals(shown[i], shownTab(main).getClass().getSimpleName());
			if (tabs[i] == R.id.radio_chat) {
				// not logged in: the messages tab also asks for the login
				assertEquals("您还未登录，请登录", ShadowToast.getTextOfLatestToast());
				// Reading the started activity consumes it, so the login intent does not linger
				// for later checks.
				assertEquals(LoginActivity.class.getName(),
						shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
			if (names[i] != null) {
				saveScreen(main.getWindow().getDecorView(), names[i]);
			}
		}

		// Back opens a confirmation dialog instead of finishing; the looper is idled before
		// drawing so the dialog's pending work has run.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出应用吗?", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		saveScreen(dialog.getWindow().getDecorView(), "exit_dialog");
		// The secondary button dismisses the dialog and leaves the main screen running.
		dialog.findViewById(R.id.dialog_secondary_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press opens a new dialog, so the latest dialog is read again; its primary
		// button finishes the main screen.
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.dialog_primary_button)).getText().toString());
		dialog.findViewById(R.id.dialog_primary_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
