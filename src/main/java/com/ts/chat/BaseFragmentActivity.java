/*
 * Base for fragment screens: onCreate hides the title bar, registers for the finish-all broadcast,
 * builds the shared app, prefs and API client, and only then calls initData, so subclasses can
 * issue requests there. handleResponse turns a raw ApiResult into either an onDataLoaded call or a
 * toast, and the dialog helpers manage one loading dialog.
 */
package com.ts.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.a.a.http.FinalHttp;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.ts.wby.bean.ResultBean;
import com.ts.wby.parse.ResultParser;
import com.ts.wby.support.DeviceUtil;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.ToastUtils;

/**
 * 带碎片的界面的基类：网络请求、返回结果分发、加载框，收到 intent_action_finishall 时关闭
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	public WBYApplication app;
	public FinalHttp apiClient;
	public PrefsHelper prefs;
	public boolean[] requestPending = new boolean[10];
	public ResponseCallback<ApiResult> responseCallback = new FinishResponseCallback(this);
	private BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
	private Dialog progressDialog;

	protected abstract void showLoadError(int errorType);

	protected abstract void initData();

	/** 子类在 setContentView 之后自己调用 */
	protected abstract void initViews();

	protected abstract void setupListeners(String content);

	protected void onDataLoaded(int requestId, String data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so subclasses set
		// their views after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		registerReceiver(finishReceiver, new IntentFilter("intent_action_finishall"));
		app = (WBYApplication) getApplication();
		prefs = PrefsHelper.getInstance(this);
		// Builds a new client for each activity, carrying the app's version code as a string, the
		// channel and the device id.
		apiClient = new FinalHttp(this, "YOUR_APP_KEY", "YOUR_APP_SECRET", String.valueOf(app.versionCode),
				app.channel, DeviceUtil.getDeviceId(getApplicationContext()));
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException; any
			// exception is ignored here.
			unregisterReceiver(finishReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 200 交给 onDataLoaded，其余的提示信息以 Toast 显示
	 */
	final void handleResponse(int requestId, ApiResult result) {
		ResultBean bean = ResultParser.parseResult(result.content);
		switch (bean.getCode()) {
		case 200:
			onDataLoaded(requestId, bean.getData());
			break;
		case -1:
			showAppToast("数据解析出现错误，请稍后重试");
			break;
		default:
			showAppToast(bean.getMsg());
			break;
		}
	}

	public final void showProgressDialog() {
		// Each call builds a new dialog, and the field keeps only the newest one, which is the one
		// dismissProgressDialog closes.
		progressDialog = new Dialog(this, R.style.Theme_Dialog_Alert);
		progressDialog.setContentView(View.inflate(this, R.layout.layout_progressbar, null));
		// Showing a dialog for a finishing activity can throw BadTokenException, so the dialog is
		// not shown in that case.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public final void showAppToast(String msg) {
		// Uses the application context so the toast does not hold the activity.
		ToastUtils.showShortToast(getApplicationContext(), msg);
	}
}
