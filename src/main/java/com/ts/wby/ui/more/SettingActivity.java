/*
 * Settings screen with five toggles and links to the security, about, blacklist and group pages.
 * Notify, silent and display go to the server through saveSetting, tagged TYPE_NOTIFY, TYPE_SILENT
 * or TYPE_DISPLAY, and showContent writes the matching field to session only when that request
 * succeeds. Sound and shake are written to session directly. The notify toggle also shows or hides
 * the four dependent rows together. initViews loads every value from session, then setupListeners
 * pushes them into the toggles before any listener is attached.
 */
package com.ts.wby.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.TransitionUtil;
import com.a.a.http.request.RequestParams;

/**
 * 
 * 系统设置页面
 * 
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	private final String TAG = SettingActivity.this.getClass().getSimpleName();
	private ToggleButton notifyToggle;			//提示消息开关
	private ToggleButton silentToggle;			//夜间免打扰开关
	private ToggleButton displayToggle;			//显示昵称开关
	private ToggleButton soundToggle;			//声音
	private ToggleButton shakeToggle;			//震动
	/**
	 * These mirror the toggles; showContent persists these fields, not anything from the response
	 * body.
	 */
	private boolean notifyEnabled;				//提示消息
	private boolean silentEnabled;				//夜间免打扰
	private boolean displayEnabled;				//显示昵称
	private boolean soundEnabled;				//声音
	private boolean shakeEnabled;				//震动
	private RelativeLayout notifyRow;			//提示消息开启时显示
	private RelativeLayout silentRow;			//提示消息开启时显示
	private View displayRow;					//提示消息开启时显示
	private View soundShakeRow;					//提示消息开启时显示
	/**
	 * Used both as request tags and as the cases in showContent, so each value must stay distinct.
	 */
	private final int TYPE_NOTIFY = 0;			//设置提示消息
	private final int TYPE_SILENT = 1;			//设置夜间免打扰
	private final int TYPE_DISPLAY = 2;			//设置显示昵称
	/**
	 * Built in initViews as "app" plus the uid, so uid "123" gives "app123" and the logged-out uid
	 * "0" gives "app0".
	 */
	private String openId;						//提交设置使用的openId
	
	/**
	 * 保存服务端设置
	 * @param type 类型
	 * @param status 值
	 * @param tag 标识
	 */
	private void saveSetting(String type, String status, int tag) {
		RequestParams params = new RequestParams();
		params.a("openid", openId);
		params.a("type", type);
		params.a("status", status);
		// withCommonParams returns the params that are actually sent, so its result replaces
		// params before the submit.
		params = apiClient.withCommonParams(params);
		// tag comes back to showContent to pick which session key to update.
		apiClient.submit("http://web.example/api/user/setting", params, responseCallback, tag);
	}

	/**
	 * 设置行是否可见
	 * @param isVisible 是否可见
	 */
	private void setRowsVisible(boolean isVisible) {
		// All four rows follow the one flag together; there is no per-row state.
		if (isVisible) {
			notifyRow.setVisibility(View.VISIBLE);
			silentRow.setVisibility(View.VISIBLE);
			displayRow.setVisibility(View.VISIBLE);
			soundShakeRow.setVisibility(View.VISIBLE);
		} else {
			notifyRow.setVisibility(View.GONE);
			silentRow.setVisibility(View.GONE);
			displayRow.setVisibility(View.GONE);
			soundShakeRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载错误状态
	 */
	@Override
	protected final void onLoadError(int tag, int retCode) {}
	
	/**
	 * 显示内容信息
	 */
	@Override
	protected final void showContent(int tag, String bodyString) {
		// Runs only on success. onLoadError and showMessage are empty, so a failed or rejected
		// request writes nothing and session keeps its previous value.
		super.showContent(tag, bodyString);
		// Stores the field rather than reading the response, so the field must hold the new value
		// when the response arrives; onCheckedChanged sets it right after calling saveSetting.
		switch (tag) {
			case TYPE_NOTIFY:
				session.putBoolean("settingNotify", notifyEnabled);
				break;
			case TYPE_SILENT:
				session.putBoolean("settingSilent", silentEnabled);
				break;
			case TYPE_DISPLAY:
				session.putBoolean("settingDisplay", displayEnabled);
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化
	 */
	@Override
	protected final void initViews() {
		// Every setting defaults to on when session has no stored value.
		notifyEnabled = session.getBoolean("settingNotify", true);
		silentEnabled = session.getBoolean("settingSilent", true);
		displayEnabled = session.getBoolean("settingDisplay", true);
		soundEnabled = session.getBoolean("settingSound", true);
		shakeEnabled = session.getBoolean("settingShake", true);
		openId = "app" + app.user.uid;
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	protected final void onBackClicked(int widgetId) {
		super.onBackClicked(widgetId);
		switch (widgetId) {
			// The bind-phone row opens SafetyActivity, where binding and the phone are handled.
			case R.id.setting_bind_phone_number:
				startActivity(new Intent(SettingActivity.this, SafetyActivity.class));
				TransitionUtil.applyForwardTransition(SettingActivity.this);
				break;
			case R.id.setting_about_us:
				startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
				TransitionUtil.applyForwardTransition(SettingActivity.this);
				break;
			case R.id.setting_blacklist_tv:
				ActivityNavigator.openWebPage(SettingActivity.this, "http://web.example/user/list/black", "");
				break;
			case R.id.setting_manage_group_tv:
				ActivityNavigator.openWebPage(SettingActivity.this, "http://web.example/user/list/group?data_type=setting", "");
				break;
		}
	}
	
	/**
	 * 提示消息
	 */
	@Override
	protected final void showMessage(int tag, String bodyString) {}

	/**
	 * 设置标题栏
	 */
	@Override
	protected final void loadData() {
		titleText.setText(R.string.title_activity_setting);
		rightText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置监听器
	 */
	@SuppressLint("NewApi")
	@Override
	protected final void setupListeners() {
		findViewById(R.id.setting_bind_phone_number).setOnClickListener(this);
		findViewById(R.id.setting_about_us).setOnClickListener(this);
		findViewById(R.id.setting_blacklist_tv).setOnClickListener(this);
		findViewById(R.id.setting_manage_group_tv).setOnClickListener(this);
		
		//初始化开关状态
		notifyToggle = (ToggleButton) findViewById(R.id.setting_notify_tb);
		silentToggle = (ToggleButton) findViewById(R.id.setting_silent_tb);
		displayToggle = (ToggleButton) findViewById(R.id.setting_display_tb);
		soundToggle = (ToggleButton) findViewById(R.id.setting_sound_tb);
		shakeToggle = (ToggleButton) findViewById(R.id.setting_shake_tb);
		notifyRow = (RelativeLayout) findViewById(R.id.setting_notify_row);
		silentRow = (RelativeLayout) findViewById(R.id.setting_silent_row);
		displayRow = findViewById(R.id.setting_display_row);
		soundShakeRow = findViewById(R.id.setting_sound_shake_row);
		
		// Toggles get their saved state before listeners are attached. setChecked fires the change
		// listener when the state changes, so the other order would send a server request for each
		// such toggle every time the screen opens.
		notifyToggle.setChecked(notifyEnabled);
		silentToggle.setChecked(silentEnabled);
		displayToggle.setChecked(displayEnabled);
		soundToggle.setChecked(soundEnabled);
		shakeToggle.setChecked(shakeEnabled);
		// The dependent rows match the saved notify state from the start, not only after a toggle.
		setRowsVisible(notifyEnabled);
		notifyToggle.setOnCheckedChangeListener(this);
		silentToggle.setOnCheckedChangeListener(this);
		displayToggle.setOnCheckedChangeListener(this);
		soundToggle.setOnCheckedChangeListener(this);
		shakeToggle.setOnCheckedChangeListener(this);
	}

	/**
	 * 开关状态变化
	 */
	@Override
	public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
		// The two branches mirror each other with on and off. Sound and shake skip the server and
		// write session at once, while notify, silent and display wait for showContent.
		if (isChecked) {
			switch (toggleButton.getId()) {
				case R.id.setting_notify_tb:
					saveSetting("notify", "on", TYPE_NOTIFY);
					notifyEnabled = true;
					// Turning notify on shows the dependent rows at once, before the server
					// answers.
					setRowsVisible(notifyEnabled);
					break;
				case R.id.setting_silent_tb:
					saveSetting("silent", "on", TYPE_SILENT);
					silentEnabled = true;
					break;
				case R.id.setting_display_tb:
					saveSetting("display", "on", TYPE_DISPLAY);
					displayEnabled = true;
					break;
				case R.id.setting_sound_tb:
					session.putBoolean("settingSound", true);
					break;
				case R.id.setting_shake_tb:
					session.putBoolean("settingShake", true);
					break;
			}
		} else {
			switch (toggleButton.getId()) {
				case R.id.setting_notify_tb:
					saveSetting("notify", "off", TYPE_NOTIFY);
					notifyEnabled = false;
					// Turning notify off hides the rows at once, whatever the request's outcome.
					setRowsVisible(notifyEnabled);
					break;
				case R.id.setting_silent_tb:
					saveSetting("silent", "off", TYPE_SILENT);
					silentEnabled = false;
					break;
				case R.id.setting_display_tb:
					saveSetting("display", "off", TYPE_DISPLAY);
					displayEnabled = false;
					break;
				case R.id.setting_sound_tb:
					session.putBoolean("settingSound", false);
					break;
				case R.id.setting_shake_tb:
					session.putBoolean("settingShake", false);
					break;
			}
		}
	}
	
	/**
	 * 创建时调用此方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_setting);
		setupListeners();
	}
 
}
