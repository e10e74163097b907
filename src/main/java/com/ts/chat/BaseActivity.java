/*
 * Base screen that sets up a shared header, content and error layout, builds an HTTP client from
 * the application's version code, channel and device ID, and closes itself when a finish-all
 * broadcast arrives. onCreate calls the subclass's initViews and then loadData. API replies go to
 * onResponse, which parses them and sends each result code to showContent, a toast or the lazily
 * inflated error view. Helpers show and hide a loading dialog, and a tap outside a focused
 * EditText hides the soft keyboard.
 */
package com.ts.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.a.a.http.FinalHttp;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.stats.analytics.AnalyticsAgent;
import com.ts.wby.bean.ResultBean;
import com.ts.wby.parse.ResultParser;
import com.ts.wby.support.DeviceUtil;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;

public abstract class BaseActivity extends Activity implements OnClickListener {

  public FinalHttp apiClient;
  protected View rootView;
  protected ImageView backIcon;
  public TextView rightText;
  public TextView titleText;
  public WBYApplication app;
  protected ViewGroup header;
  protected ViewStub emptyStub;
  protected ViewStub errorStub;
  protected ViewGroup errorContainer;
  protected ViewStub networkStub;
  protected ViewGroup contentContainer;
  protected LayoutInflater inflater;
  protected TextView errorText;
  protected View titleRightView;
  /**
   * Ten independent flags; no code in this class reads or writes them.
   */
  public boolean[] flags = new boolean[10];
  public PrefsHelper session = null;
  /**
   * Registered in onCreate for the action "intent_action_finishall" and unregistered in onDestroy.
   */
  private BroadcastReceiver finishReceiver = new FinishReceiver(BaseActivity.this);

  /**
   * 显示错误提示界面
   */
  private void showErrorView() {
    // A ViewStub can be inflated only once, so the null check keeps repeat error replies from
    // inflating it again. Every later call reuses the same container and errorText.
    if (errorContainer == null) {
      errorContainer = (ViewGroup) errorStub.inflate();
      errorText = (TextView) errorContainer.findViewById(R.id.error_text);
      errorText.setOnClickListener(this);
    }
  }

  /**
   * Needs contentContainer and inflater, which onCreate assigns only after initViews returns, so
   * call this from loadData or later, not from initViews.
   */
  protected final void setContentLayout(int resId) {
    contentContainer.removeAllViews();
    // The null root means size attributes on the layout's root are dropped; the MATCH_PARENT
    // params below set the size instead.
    inflatedView = (ViewGroup) inflater.inflate(resId, null);
    contentContainer.addView(inflatedView, new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
  }

  /**
   * Error type 2 gets the "set up your network" toast; any other value gets the "network is slow"
   * toast.
   */
  protected void onLoadError(int requestCode, int errorType) {
    if (errorType == 2) {
      ToastUtils.showLongToast(BaseActivity.this, "加载失败，请设置网络");
    } else {
      ToastUtils.showLongToast(BaseActivity.this, "网络加载较慢");
    }
  }

  /*
  这里使用的是最基础的一个
   */
  public ResponseCallback<ApiResult> responseCallback = new BaseResponseCallback(this);

  int loadingLevel = 0;
  RotateDrawable loadingIcon;
  private Dialog loadingDialog;

  // Rotates the loading icon while the loading dialog is shown
  Handler loadingHandler = new LoadingHandler(this);

  /**
   * Only the header back image is handled here; any other id does nothing unless a subclass
   * overrides this.
   */
  protected void onBackClicked(int viewId) {
    if (R.id.header_back_img == viewId) {
      finish();
      TransitionUtil.applyBackTransition(this);
      return;
    }
  }

  protected ViewGroup inflatedView;

  @Override
  public void onClick(View v) {
    // Every view registered with this listener lands here, including the header's right icon,
    // right text and the error text.
    onBackClicked(v.getId());
  }

  /**
   * 显示界面的数据
   *
   * @param data
   */
  protected void showContent(int requestCode, String data) {
    // The base version ignores requestCode and data; it only reverses what the error cases in
    // onResponse hid.
    contentContainer.setVisibility(View.VISIBLE);
    if (errorText != null)
      errorText.setVisibility(View.GONE);
  }

  protected void showMessage(int requestCode, String msg) {
    ToastUtils.showLongToast(this, msg);
  }

  protected abstract void setupListeners();

  protected abstract void initViews();

  protected abstract void loadData();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, or the no-title feature request fails.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.layout_container_header);
    registerReceiver(finishReceiver, new IntentFilter(
        "intent_action_finishall"));

    rootView = findViewById(R.id.container_wrapper);
    session = PrefsHelper.getInstance(BaseActivity.this);
    app = (WBYApplication) getApplication();
    // The client is built from these three values plus the key and secret passed as literals.
    String verNum = String.valueOf(app.versionCode);
    String channel = app.channel;
    String deviceId = DeviceUtil.getDeviceId(getApplicationContext());
    apiClient = new FinalHttp(this, "YOUR_APP_KEY", "YOUR_APP_SECRET", verNum, channel, deviceId);
    // initViews runs before the header, stubs, contentContainer and inflater are looked up, so
    // those fields are still null while it runs.
    initViews();
    header = (ViewGroup) findViewById(R.id.header_bar);
    titleText = (TextView) header.findViewById(R.id.header_title);
    backIcon = (ImageView) header.findViewById(R.id.header_back_img);
    rightText = (TextView) header.findViewById(R.id.header_right_text);

    emptyStub = (ViewStub) findViewById(R.id.empty_stub);
    networkStub = (ViewStub) findViewById(R.id.network_stub);
    contentContainer = (ViewGroup) findViewById(R.id.content_container);
    errorStub = (ViewStub) findViewById(R.id.error_stub);
    View rightIcon = titleRightView = header.findViewById(R.id.header_right_img);
    rightIcon.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    rightText.setOnClickListener(this);
    inflater = LayoutInflater.from(this);
    // loadData runs last, after every view field and the inflater are set.
    loadData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      // The exception is ignored, so a failed unregister does not stop the destroy.
      unregisterReceiver(finishReceiver);
    } catch (Exception e) {
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsAgent.onResume(this);
  }

  public boolean dispatchTouchEvent(MotionEvent event) {
    hideKeyboardOnTouch(event);
    return super.dispatchTouchEvent(event);
  }

  /**
   * 隐藏软键盘
   *
   * @param event
   */
  protected void hideKeyboardOnTouch(MotionEvent event) {
    // Action 0 is ACTION_DOWN, so only the first touch of a gesture is checked.
    if (event.getAction() == 0) {
      View focusView = getCurrentFocus();
      boolean shouldHide = false;
      if ((focusView == null) || (!(focusView instanceof EditText))) {
        shouldHide = false;
      } else {
        int[] location = new int[2];
        focusView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + focusView.getHeight();
        int right = left + focusView.getWidth();
        // The bounds are strict, so a touch exactly on an edge counts as outside. Example: an
        // EditText at (40,300) sized 200x60 spans x 40–240 and y 300–360, and a touch at (100,500)
        // hides the keyboard.
        if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top)
            && (event.getY() < bottom)) {
          shouldHide = false;
        } else {
          shouldHide = true;
        }
      }
      // shouldHide is true only when focusView is a non-null EditText. The token check skips views
      // that are no longer attached.
      if ((shouldHide != false) && (focusView.getWindowToken() != null)) {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(
            focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * 显示加载动画
   */
  public final void showLoading() {
    try {
      // Each call builds a new dialog and loading icon and replaces the previous dialog reference.
      loadingDialog = new Dialog(this, R.style.Theme_Dialog_Alert);
      View view = LayoutInflater.from(this).inflate(R.layout.layout_progressbar, null);
      loadingIcon = ((RotateDrawable) ((ImageView) view.findViewById(R.id.loading_img))
          .getDrawable());
      loadingDialog.setContentView(view);
      loadingDialog.setOnCancelListener(new CancelDialogListener(this));
      // Showing a dialog on a finishing activity can throw, so the icon animation and the dialog
      // start only while it is still alive.
      if (!isFinishing()) {
        loadingHandler.sendEmptyMessage(0);
        loadingDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 隐藏加载动画
   */
  public final void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    // Message 1 is sent even when no dialog was ever shown.
    loadingHandler.sendEmptyMessage(1);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through finishAll, so subclasses can override that one method to change
    // back behaviour, and the event is consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishAll();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void finishAll() {
    finish();
    TransitionUtil.applyBackTransition(this);
  }

  /**
   * 请求接口回调函数
   *
   * @param requestCode 请求code
   * @param response 请求结果
   */
  public void onResponse(int requestCode, ApiResult response) {
    // The raw body is parsed into a code, message and data.
    String responseString = response.content;
    ResultParser json = ResultParser.getInstance();
    ResultBean rb = json.parseResult(responseString);
    rb.toString();
    //显示提示信息或者传入内容控制内容
    switch (rb.getCode()) {
      case 200:
        showContent(requestCode, rb.getData());
        break;
      case 400:
        showMessage(requestCode, rb.getMsg());
        break;
      // Codes 5000 and 5001 show the server's message in the error view and hide the content until
      // a later 200 reply calls showContent.
      case 5000:
        showErrorView();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(rb.getMsg());
        contentContainer.setVisibility(View.GONE);
        break;
      case 5001:
        showErrorView();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(rb.getMsg());
        contentContainer.setVisibility(View.GONE);
        break;
      // Code -1 shows a fixed "data parsing error, try again later" text instead of the server
      // message.
      case -1:
        showErrorView();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText("数据解析出现错误，请稍后重试");
        contentContainer.setVisibility(View.GONE);
        break;
      default:
        // Any code not listed above shows the server message as a short toast.
        showToast(rb.getMsg());
        break;
    }
  }

  /**
   * 显示Toast
   *
   * @param msg
   */
  protected final void showToast(String msg) {
    // The application context is used, so the toast does not hold a reference to this activity.
    ToastUtils.showShortToast(getApplicationContext(), msg);
  }
}
