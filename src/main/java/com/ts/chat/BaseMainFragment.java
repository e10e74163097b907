/*
 * Builds a shared screen shell (a header with back button, avatar and status, a content container
 * and a lazily inflated error view) and routes HTTP results into it. onCreateView wires the
 * session prefs, application, HTTP client and header views, calling the subclass hook initViews
 * first and initData last. Each response reaches ResponseCallbackImpl, which clears that request's
 * flag in requestInFlight, dismisses the loading dialog and calls handleResponse or onLoadError. A
 * receiver registered in onCreateView and unregistered in onDestroy reloads the avatar on
 * broadcast.
 */
package com.ts.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.http.FinalHttp;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.ts.wby.bean.ResultBean;
import com.ts.wby.parse.ResultParser;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.DeviceUtil;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;
import com.ts.wby.ui.more.MineActivity;
import com.ts.wby.view.CircularImage;

public abstract class BaseMainFragment extends Fragment implements
		View.OnClickListener {
	protected PrefsHelper sessionPrefs = null;
	public WBYApplication app;
	public FinalHttp apiClient;
	public Activity activity;
	/**
	 * Indexed by request id, so ids must lie in 0..9; the response callbacks set an entry back to
	 * false when that request finishes.
	 */
	public boolean[] requestInFlight = new boolean[10];
	/**
	 * Shared callback for requests made through apiClient; it forwards to handleResponse or
	 * onLoadError.
	 */
	public ResponseCallback<ApiResult> responseCallback = new ResponseCallbackImpl(this);
	protected View rootView;
	protected View titleBar;
	protected LayoutInflater layoutInflater;
	protected ImageView statusIcon;
	protected TextView statusText;
	protected ViewGroup contentContainer;
	protected ViewStub contentStub;
	private BroadcastReceiver faceRefreshReceiver = new FaceRefreshReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// Inflated with no parent, so the shell's own root layout params are ignored.
		rootView = inflater.inflate(R.layout.fragment_chat_shell, null);
		titleBar = rootView.findViewById(R.id.title_bar);
		sessionPrefs = PrefsHelper.getInstance(activity);
		app = (WBYApplication) activity.getApplication();
		apiClient = new FinalHttp(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", String.valueOf(app.versionCode), app.channel, DeviceUtil.getDeviceId(app));
		// Runs before the header, stub and container fields below are assigned, so a subclass's
		// initViews cannot use them yet.
		initViews();
		headerLayout = (ViewGroup) rootView.findViewById(R.id.header_layout);
		headerTitle = (TextView) headerLayout.findViewById(R.id.header_title);
		avatarView = (CircularImage) headerLayout.findViewById(R.id.imgbtn_user_image);
		statusIcon = (ImageView) headerLayout.findViewById(R.id.img_status);
		statusText = (TextView) headerLayout.findViewById(R.id.txt_status);
		emptyStub = (ViewStub) rootView.findViewById(R.id.empty_layout);
		contentStub = (ViewStub) rootView.findViewById(R.id.content_stub);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		errorStub = (ViewStub) rootView.findViewById(R.id.error_stub);
		headerLayout.findViewById(R.id.imgbtn_back).setOnClickListener(this);
		avatarView.setOnClickListener(this);
		statusIcon.setOnClickListener(this);
		statusText.setOnClickListener(this);
		layoutInflater = LayoutInflater.from(rootView.getContext());
		// Called last, after every view field is set, so subclasses may start requests or fill
		// views here.
		initData();
		// Registered on every view creation; onDestroy() unregisters it.
		activity.registerReceiver(this.faceRefreshReceiver, new IntentFilter("intent_action_refresh_face"));
		return rootView;
	}

	protected final void showContentLayout(int layoutResId) {
		// Clearing first keeps only one inflated content layout in the container at a time.
		contentContainer.removeAllViews();
		inflatedContent = (ViewGroup) layoutInflater.inflate(layoutResId, null);
		contentContainer.addView(inflatedContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Error type 2 gives a toast asking the user to set up the network; any other type gives a
	 * slow-network toast.
	 */
	protected void onLoadError(int requestId, int errorType) {
		if (errorType == 2) {
			ToastUtils.showLongToast(activity, "加载失败，请设置网络"); 
		} else {
			ToastUtils.showLongToast(activity, "网络加载较慢"); 
		}
	}

	/**
	 * Maps the parsed result code to a screen state: codes -1, 5000 and 5001 show the error view
	 * and hide the content, 200 hands the data to showContentData, 400 goes to showErrorMessage,
	 * and any other code shows its message as a short toast.
	 */
	protected final void handleResponse(int requestId, ApiResult result) {
		ResultParser.getInstance();
		ResultBean bean = ResultParser.parseResult(result.content);
		bean.toString();
		switch(bean.getCode()) {
		case -1:
			// showErrorView must run before errorText is used, because errorText is only assigned
			// when the error stub is first inflated.
			showErrorView();
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("数据解析出现错误，请稍后重试"); 
			contentContainer.setVisibility(View.GONE);
			break;
		case 200:
			showContentData(requestId, bean.getData());
			break;
		case 5000:
			showErrorView();
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(bean.getMsg());
			contentContainer.setVisibility(View.GONE);
			break;
		case 5001:
			showErrorView();
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(bean.getMsg());
			contentContainer.setVisibility(View.GONE);
			break;
		case 400:
			showErrorMessage(requestId, bean.getMsg());
			break;
		default:
			showToast(bean.getMsg());
			break;
		}
	}

	/**
	 * Subclasses override this to render data and should call super, so the container is shown
	 * again, and the error text hidden, after an error view hid it.
	 */
	protected void showContentData(int requestId, String data) {
		contentContainer.setVisibility(View.VISIBLE);
		if (errorText != null)
			errorText.setVisibility(View.GONE);
	}

	public final void showToast(String message) {
		ToastUtils.showShortToast(activity, message);
	}

	@Override
	public void onClick(View view) {
		onViewClick(view.getId());
	}

	/**
	 * Only the avatar is handled here; clicks on the back button, status icon, status text and
	 * error text arrive too and do nothing unless a subclass overrides this.
	 */
	protected void onViewClick(int viewId) {
		switch(viewId) {
		case R.id.imgbtn_user_image:
			TransitionUtil.applyBackTransition(activity);
			// A logged-in user opens MineActivity; anyone else is sent to login.
			if (sessionPrefs.getBoolean("isLogin", false)) {
				activity.startActivity(new Intent(activity, MineActivity.class));
				TransitionUtil.applyForwardTransition(activity);
			} else {
				ActivityNavigator.openLogin(activity);
			}
			break;
		}
	}

	protected void showErrorMessage(int requestId, String errorMessage) {
		ToastUtils.showLongToast(activity, errorMessage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to the default icon when the user is logged out or has no avatar URL.
		if (app.loggedIn) {
			if (!TextUtils.isEmpty(app.user.avatarUrl)) {
				app.getImageLoader().loadImage(avatarView, app.user.avatarUrl, R.drawable.default_icon_user);
			} else {
				avatarView.setImageResource(R.drawable.default_icon_user);
			}
		} else {
			avatarView.setImageResource(R.drawable.default_icon_user);
		}
	}

	protected ViewStub emptyStub;
	protected ViewStub errorStub;
	protected ViewGroup errorView;
	protected TextView errorText;
	protected ViewGroup inflatedContent;
	protected TextView headerTitle;
	protected CircularImage avatarView;
	protected ViewGroup headerLayout;

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	/**
	 * A ViewStub can be inflated only once, so the null check makes repeated calls reuse the first
	 * error view.
	 */
	protected final void showErrorView() {
		if (errorView == null) {
			errorView = (ViewGroup) errorStub.inflate();
			errorText = (TextView) errorView.findViewById(R.id.txt_error);
			errorText.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, and the catch swallows
			// that.
			if (faceRefreshReceiver != null) {
				activity.unregisterReceiver(this.faceRefreshReceiver);
			}
		} catch (Exception e) {
		}
	}

	private Dialog loadingDialog;
	/**
	 * The drawable level, from 0 to 10000, sets the rotation; ProgressSpinHandler steps it.
	 */
	RotateDrawable progressDrawable;
	int progressLevel = 0;
	Handler progressHandler = new ProgressSpinHandler(this);

	/**
	 * A new dialog is created on each call and replaces the reference to the previous one.
	 */
	protected final void showLoadingDialog() {
		try {
			loadingDialog = new Dialog(activity,
					R.style.DialogLoadingTransparent);
			View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_loading, null);
			ImageView progressView = (ImageView) view.findViewById(R.id.progress_imageview);
			progressDrawable = (RotateDrawable) progressView.getDrawable();
			loadingDialog.setContentView(view);
			loadingDialog.setOnCancelListener(new StopProgressSpinListener(this));
			// While the activity is finishing, the dialog is neither shown nor is the spin started
			// with message 0.
			if (!activity.isFinishing()) {
				progressHandler.sendEmptyMessage(0);
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Sends message 1 even when no dialog was ever created.
		progressHandler.sendEmptyMessage(1);
	}
}
