/*
 * Checks how BaseActivity and BaseMainFragment route a parsed reply, by calling their
 * responseCallback directly with hand-built ApiResult and ApiError objects. The outcome follows
 * the reply's code. Codes 400 and 300 toast the msg, while 5000, 5001 and unparseable text fill
 * errorText and hide contentContainer. Code 200 shows the content again, and failure codes 2 and 4
 * each give a fixed toast.
 */
package com.ts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;
import com.ts.stub.BackendServer;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.ui.more.AboutUsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseActivity's and BaseMainFragment's reply dispatch, through screens the app opens (About us, the
 * main screen's first tab). Same graphics mode as AppStartTest, so both share one sandbox and one
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseDispatchTest {

	/**
	 * Set by each activity test before reply or fail runs; both helpers read it and would throw on
	 * null.
	 */
	private BaseActivity screen;

	@BeforeClass
	public static void startBackend() {
		BackendServer.start();
	}

	private void reply(int requestId, String json) {
		ApiResult result = new ApiResult();
		result.requestId = requestId;
		result.content = json;
		// The flag for requestId is raised first and must be lowered by the callback, showing that
		// a handled reply clears its request's marker; requestId must lie within the flags array.
		screen.flags[requestId] = true;
		screen.responseCallback.onSuccess(result);
		assertFalse(screen.flags[requestId]);
		// Idling runs any toast or view change the callback posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fail(int requestId, int code) {
		ApiError error = new ApiError();
		error.code = code;
		screen.responseCallback.onFailure(requestId, error);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String errorText() {
		return screen.errorText.getText().toString();
	}

	@Test
	public void repliesGoToToastErrorViewOrContent() {
		screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

		reply(1, "{\"code\":400,\"msg\":\"密码错误\"}");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		reply(2, "{\"code\":300,\"msg\":\"稍后再试\"}");
		assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());

		reply(3, "{\"code\":5000,\"msg\":\"服务维护中\"}");
		assertEquals("服务维护中", errorText());
		assertEquals(View.GONE, screen.contentContainer.getVisibility());
		// Reusing request id 3 shows that a second error message replaces the first in errorText.
		reply(3, "{\"code\":5001,\"msg\":\"账号已停用\"}");
		assertEquals("账号已停用", errorText());
		// Text that is not JSON is shown as a parse error in errorText instead of throwing.
		reply(4, "not json");
		assertEquals("数据解析出现错误，请稍后重试", errorText());

		// A code-200 reply makes contentContainer visible again after the earlier errors hid it.
		reply(5, "{\"code\":200,\"msg\":\"\",\"data\":{}}");
		assertEquals(View.VISIBLE, screen.contentContainer.getVisibility());

		fail(6, 2);
		assertEquals("加载失败，请设置网络", ShadowToast.getTextOfLatestToast());
		fail(7, 4);
		assertEquals("网络加载较慢", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fragmentContentAfterAnErrorHidesTheErrorText() {
		BaseMainFragment home = (BaseMainFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
				.getFragmentManager().findFragmentByTag("0");
		ApiResult result = new ApiResult();
		result.requestId = 5;
		result.content = "{\"code\":5000,\"msg\":\"服务维护中\"}";
		// The fragment's callback runs on the test thread with no idle afterwards, so the
		// visibility changes must happen synchronously.
		home.responseCallback.onSuccess(result);
		assertEquals(View.VISIBLE, home.errorText.getVisibility());
		result.content = "{\"code\":200,\"msg\":\"\",\"data\":{}}";
		home.responseCallback.onSuccess(result);
		assertEquals(View.GONE, home.errorText.getVisibility());
		assertEquals(View.VISIBLE, home.contentContainer.getVisibility());
	}

	@Test
	public void replyStopsTheLoadingSpinner() {
		screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		screen.showLoading();
		shadowOf(Looper.getMainLooper()).idle();
		// showLoading leaves a message with what 0 queued on loadingHandler; any reply must remove
		// it.
		assertTrue(screen.loadingHandler.hasMessages(0));

		reply(1, "{\"code\":200,\"data\":\"\"}");
		assertFalse(screen.loadingHandler.hasMessages(0));
	}
}
