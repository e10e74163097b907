/*
 * Shows the user's profile page: nickname, avatar and counters. Taps open web pages, settings, a
 * logout dialog, an avatar preview or a support chat. The counters are shown from the session by
 * showUserInfo, so cached values appear first. Request code 0, sent from onResume, then writes
 * fresh values to the session and calls showUserInfo again. setupListeners also sends request code
 * 1 for the push, sound and vibration settings, stored as three session booleans. Both requests
 * identify the user by openid.
 */
package com.ts.wby.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.a.a.http.request.RequestParams;
import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.support.ImagePreviewDialog;
import com.ts.wby.support.TransitionUtil;
import com.ts.wby.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class MineActivity extends BaseActivity {

	private CircleImageView avatarView;

	private TextView nicknameView;
	private TextView kwIdView; // 快问号
	private TextView healthView; // 健康指数
	private TextView giftView; // 获赠礼物
	private TextView attentionView; // 关注专家数目
	private TextView fansView; // 粉丝数

	private String kwId;
	private String healthValue;
	private String giftNum;
	private String attentionNum;
	private String fansNum;
	private String nickname;

	private String openid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentLayout(R.layout.activity_mine);
		setupListeners();
	}

	@Override
	protected final void initViews() {
		// For example, uid 123 gives "app123". Both requests read openid, so it has to be set
		// before they are sent.
		openid = "app" + app.user.uid;
		nickname = app.user.name;
	}

	@Override
	protected final void loadData() {
		titleText.setText(R.string.my);
		rightText.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void setupListeners() {
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.sign).setOnClickListener(this);
		findViewById(R.id.edit_info).setOnClickListener(this); // 编辑资料
		findViewById(R.id.user_healthy).setOnClickListener(this); // 健康指数
		findViewById(R.id.user_gift).setOnClickListener(this); // 获赠礼物
		findViewById(R.id.user_careing).setOnClickListener(this); // 关注专家
		findViewById(R.id.user_fans).setOnClickListener(this); // 粉丝列表
		findViewById(R.id.mutual_careing).setOnClickListener(this); // 互相关注
		findViewById(R.id.my_group).setOnClickListener(this); // 我的群组
		findViewById(R.id.my_channel).setOnClickListener(this); // 我的频道
		findViewById(R.id.my_topic).setOnClickListener(this); // 我的话题
		findViewById(R.id.customer_service).setOnClickListener(this); // 在线客服
		nicknameView = (TextView) findViewById(R.id.nickname);
		kwIdView = (TextView) findViewById(R.id.kw_id);
		healthView = (TextView) findViewById(R.id.healty_value); // 健康指数
		giftView = (TextView) findViewById(R.id.gift_num); // 获赠礼物
		attentionView = (TextView) findViewById(R.id.care_num); // 关注
		fansView = (TextView) findViewById(R.id.fans_num); // 粉丝数
		nicknameView.setText(nickname);
		avatarView = (CircleImageView) findViewById(R.id.face);
		avatarView.setOnClickListener(this);
		// Fills the views from cached session values before any reply arrives.
		showUserInfo();
		/** 获取用户推送 震动 声音 配置 */
		flags[1] = true;
		RequestParams params2 = new RequestParams();
		params2.a("openid", openid);
		// The parameters pass through apiClient.buildParams before the fetch, unlike the plain
		// requests on the account screens.
		RequestParams request2 = apiClient.buildParams(params2);
		apiClient.fetch("https://portal.example/api/user/info_setting"
				, request2, responseCallback, 1);
	}

	@Override
	protected final void showContent(int pos, String result) {
		super.showContent(pos, result);
		if (pos == 0) {
			try {
				// Reply fields are copied to the session keys that showUserInfo reads. optString
				// gives an empty string for a missing field, so an absent counter shows blank.
				// Name and avatar also go into app.user for other screens. If parsing fails, the
				// catch is empty and the previous values stay on screen.
				JSONObject json = new JSONObject(result);
				session.put("kwId", json.optString("uid"));
				session.put("healthValue",
						json.optString("health_score"));
				session.put("giftNum", json.optString("gift_num"));
				session.put("attentionNum", json.optString("attention_num"));
				session.put("fansNum", json.optString("fans_num"));
				session.put("uname", json.optString("nickname"));

				session.put("uFace", json.optString("headimgurl"));
				app.user.avatarUrl = json.optString("headimgurl");
				app.user.name = json.optString("nickname");

				showUserInfo();
			} catch (Exception e) {
			}
		} else if (pos == 1) {
			// 获取推送消息 声音 震动设置
			try {
				JSONObject json = new JSONObject(result);
				String notify = json.optString("notify");
				String silent = json.optString("silent");
				String display = json.optString("display");
				// Any value except "off" counts as on, including a missing field; e.g. notify
				// absent gives settingNotify true.
				if (notify.equals("off")) {
					session.put("settingNotify", false);
				} else {
					session.put("settingNotify", true);
				}
				if (silent.equals("off")) {
					session.put("settingSilent", false);
				} else {
					session.put("settingSilent", true);
				}
				if (display.equals("off")) {
					session.put("settingDisplay", false);
				} else {
					session.put("settingDisplay", true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void showMessage(int pos, String result) {
		super.showMessage(pos, result);

	}

	/**
	 * 显示用户信息和头像
	 */
	private void showUserInfo() {
		// Each counter defaults to an empty string, so the fields are blank until the first reply
		// is stored.
		kwId = session.get("kwId", "");
		healthValue = session.get("healthValue", "");
		giftNum = session.get("giftNum", "");
		attentionNum = session.get("attentionNum", "");
		fansNum = session.get("fansNum", "");
		nickname = app.user.name;
		nicknameView.setText(nickname);
		kwIdView.setText("快问号： " + kwId);
		healthView.setText(healthValue);
		giftView.setText(giftNum);
		attentionView.setText(attentionNum);
		fansView.setText(fansNum);
		// When avatarChanged is set, the image cache is cleared before display so an old cached
		// picture is not shown. The flag is then reset, so the cache is cleared once per change.
		if (app.avatarChanged) {
			app.getImageLoader().clearCache();
			app.getImageLoader().display(avatarView,
					app.user.avatarUrl,
					R.drawable.face_default);
			app.avatarChanged = false;
		} else {
			app.getImageLoader().display(avatarView,
					app.user.avatarUrl,
					R.drawable.face_default);
		}
	}

	@Override
	protected final void onLoadError(int pos, int errorType) {
		super.onLoadError(pos, errorType);
	}

	@Override
	protected final void onBackClicked(int resourceId) {
		super.onBackClicked(resourceId);
		switch (resourceId) {
		case R.id.edit_info: // 编辑资料
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://mobile.example/kuaiwen/site/user/info_edit", "");
			break;
		case R.id.setting:// 设置
			startActivity(new Intent(MineActivity.this, SettingActivity.class));
			TransitionUtil
					.applyForwardTransition(this);
			break;
		case R.id.logout:// 退出登录
			DialogUtil.showDialog(MineActivity.this, "确定要退出登录吗?", "确定", "取消",
					new LogoutClickListener(MineActivity.this));
			break;
		case R.id.face:// 点击头像
			// The preview gets the avatar URL and a directory made from AppConfig.storagePath
			// followed by "image/".
			new ImagePreviewDialog(
					MineActivity.this,
					app.user.avatarUrl,
					new StringBuilder(String.valueOf(AppConfig.storagePath))
							.append("image/").toString());
			break;
		case R.id.sign: // 每日签到
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/added/mall/sign", "");
			break;
		case R.id.user_healthy: // 健康指数
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://mobile.example/wxuser/wx_my_health_v/", "");
			break;
		case R.id.user_gift: // 获赠礼物
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/gift", "");
			break;
		case R.id.user_careing: // 关注专家
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/watch", "");
			break;
		case R.id.user_fans: // 粉丝列表
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/watch?type=fans", "");
			break;
		case R.id.mutual_careing: // 互相关注
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/watch?type=each", "");
			break;
		case R.id.my_group: // 我的群组
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/group", "");
			break;
		case R.id.my_channel: // 我的频道
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/channel", "");
			break;
		case R.id.my_topic: // 我的话题
			ActivityNavigator.openWebPage(MineActivity.this,
					"http://portal.example/user/list/topic", "");
			break;
		case R.id.customer_service: // 在线客服
			ActivityNavigator.openChat(MineActivity.this, "小护", "1", "73ho27zc47ivbone");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 读取个人信息 */
		if (!flags[0]) {
			flags[0] = true;
			RequestParams params = new RequestParams();
			params.a("openid", openid);
			RequestParams request = apiClient.buildParams(params);
			apiClient.fetch("https://portal.example/api/user/info", request
					, responseCallback, 0);
		}
	}
}
