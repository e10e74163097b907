/*
 * Hosts the app's four tab fragments and keeps their buttons, the unread badge and the stored chat
 * list in step. initViews builds the fragments and sets ready, without which switchTab does
 * nothing. Three receivers registered in onCreate and unregistered in onDestroy react to new
 * messages, logout and location. When logged in, the chat list is fetched with tag 1, and
 * onDataLoaded rewrites the local chat table and refreshes the badge. A push payload in the launch
 * intent can open a chat, a web page or a message dialog.
 */
package com.ts.wby.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.a.a.http.request.RequestParams;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ts.chat.BaseFragmentActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.wby.bean.ChatListItem;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.service.LocationService;
import com.ts.wby.ui.bbs.TopicListFragment;
import com.ts.wby.ui.discover.DiscoverFragment;
import com.ts.wby.ui.index.IndexFragment;
import com.ts.wby.ui.message.DialogMsgShowActivity;
import com.ts.wby.ui.message.MessageListFragment;

/**
 * 程序主页，包括指数、发现、医咨、我
 */
public class MainActivity extends BaseFragmentActivity {

	private android.support.v4.app.FragmentManager fragmentManager;

	/**
	 * Index order here matches fragments and tabButtons: 0 index, 1 topic list, 2 messages, 3
	 * discover.
	 */
	private int[] tabViewIds = new int[] { R.id.radio_index,
			R.id.radio_discover, R.id.radio_chat, R.id.radio_mine, };

	private RadioButton[] tabButtons;

	private boolean ready;

	/**
	 * Stays -1 until switchTab selects a tab, so onResume re-selects nothing before the first
	 * switch.
	 */
	private int currentTab = -1;

	private ChatListDao messageDao;

	private BroadcastReceiver newMsgReceiver = new NewMsgReceiver(this);

	// 获取地理位置的广播接收者
	private BroadcastReceiver locationReceiver = new LocationReceiver(this);

	/**
	 * 注销广播
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	/** 未读消息数量 */
	public static TextView unreadBadge;
	public static int unreadCount;

	/**
	 * Shows the fragment whose button id is resId, adding it to the container on first use, hides
	 * the other three and syncs the radio buttons, all in one transaction. A chat tap while logged
	 * out also opens login, yet the tab still switches.
	 */
	private void switchTab(int resId) {
		if (!ready) {
			return;
		}

		// 在当前未登录的状态下支持跳转到登录页
		if (!app.loggedIn && resId == tabViewIds[2]) {
			showAppToast("您还未登录，请登录");
			ActivityNavigator.openLogin(this);
		}

		FragmentTransaction ft = fragmentManager.beginTransaction();

		// For example, resId radio_discover matches i = 1, so currentTab becomes 1 and only
		// fragments[1] is shown and checked.
		for (int i = 0; i < tabViewIds.length; i++) {
			if (tabViewIds[i] == resId) {
				currentTab = i;
				if (!fragments[i].isAdded()) {
					try {
						ft.add(R.id.fragment_container, fragments[i], i + "");
					} catch (Exception e) {
					}
				}
				ft = ft.show(fragments[i]);
				tabButtons[i].setChecked(true);
			} else {
				ft = ft.hide(fragments[i]);
				tabButtons[i].setChecked(false);
			}
		}
		ft.commit();
	}

	@Override
	protected final void showLoadError(int method) {
		// do nothing
	}

	@Override
	protected final void initData() {
		messageDao = new ChatListDao(this);
	}

	public void fragmclick(View view) {
		switchTab(view.getId());
	}

	/**
	 * Created in initViews; the receivers read index 2, so they depend on initViews having run.
	 */
	Fragment[] fragments;

	@Override
	protected final void initViews() {
		unreadBadge = (TextView) findViewById(R.id.unread_count);

		fragmentManager = getSupportFragmentManager();

		fragments = new Fragment[4];
		fragments[0] = new IndexFragment();
		fragments[1] = new TopicListFragment();
		fragments[2] = new MessageListFragment();
		fragments[3] = new DiscoverFragment();

		tabButtons = new RadioButton[tabViewIds.length];

		// Only the first fragment is added here; the others are only hidden here and get added
		// later by switchTab.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.fragment_container, fragments[0], "0");

		for (int i = 0; i < fragments.length; i++) {
			tabButtons[i] = (RadioButton) findViewById(tabViewIds[i]);

			if (i == 0) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}

		ft.commit();

		ready = true;

		// 已登录时拉取聊天列表以更新未读消息数
		if (app.loggedIn) {
			RequestParams params = new RequestParams();
			params.a("openid", "app" + app.user.uid);

			// Tag 1 lets onDataLoaded tell this chat-list reply apart from the location update,
			// which uses tag 2.
			params = apiClient.addSignedParams(params);
			apiClient.get("http://community.example/api/chat/news_list", params,
					responseCallback, 1);
		}
	}

	@Override
	protected final void setupListeners(String content) {
		// do nothing
	}

	@Override
	protected final void onDataLoaded(int method, String data) {
		super.onDataLoaded(method, data);

		if (method == 1) {
			prefs.put("firstGetChatList", app.user.uid);
			try {
				JSONObject jsonObj = JSONObject.parseObject(data);
				jsonObj.getString("total");
				JSONArray jsonArray = jsonObj.getJSONArray("list");

				// An empty list keeps the stored chats; a non-empty one replaces all of this
				// user's chats.
				int len = jsonArray.size();

				// 会话列表不为空时，先删除原有数据
				if (len != 0) {
					messageDao.deleteChats(app.user.uid);
				}

				ChatListItem entity;

				int newsCount;

				for (int i = 0; i < len; i++) {
					JSONObject chat = jsonArray.getJSONObject(i);

					String id = chat.getString("id");
					String lastIntro = chat.getString("last_intro");
					String updateTime = chat.getString("updatetime");
					int fromId = chat.getIntValue("from_id");
					newsCount = chat.getIntValue("news_num");

					JSONObject userinfo = chat.getJSONObject("userinfo");

					String photoUrl = userinfo.getString("headimgurl");
					String name = userinfo.getString("nickname");
					String toId = userinfo.getString("md_buid");

					// Each row is stored under the current uid; the last three fields are always
					// empty here.
					entity = new ChatListItem(app.user.uid, id, photoUrl, name,
							lastIntro, newsCount, updateTime, fromId, toId,"","","");
					messageDao.saveChat(entity);
				}

			} catch (Exception e) {
			}
			// Runs even when parsing fails, so the badge then reflects whatever chats were already
			// stored.
			showUnreadCount();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the Back down event is intercepted and answered with an exit confirmation; every
		// other event takes the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			DialogUtil.showDialog(this, "确定要退出应用吗?", "确定", "取消",
					new FinishClickListener(this));
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * 显示当前聊天未读消息数量
	 * */
	public final void showUnreadCount() {
		// Counts unread messages from the chat table for the current user: 150 shows "99+", 7
		// shows "7", and 0 hides the badge.
		unreadCount = messageDao.getUnreadCount(app.user.uid);
		if (unreadCount > 0) {
			unreadBadge.setText(unreadCount > 99 ? "99+" : unreadCount + "");
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main);
		((WBYApplication) getApplication()).notifyEnabled = true;

		// 初始化消息通知广播接收者
		registerReceiver(newMsgReceiver, new IntentFilter(
				"intent_action_new_msg"));
		// 注销广播接收者
		registerReceiver(logoutReceiver, new IntentFilter(
				"intent_action_logout"));

		registerReceiver(locationReceiver, new IntentFilter(
				"intent_action_location"));

		// Must come before the push handling below, since selecting the chat tab needs the ready
		// flag set in initViews.
		initViews();
		String msg = getIntent().getStringExtra("msg");
		boolean empty = TextUtils.isEmpty(msg);

		if (!empty) {
			try {
				org.json.JSONObject json = new org.json.JSONObject(msg);

				int type = CommonUtils.toInt(json.optString("type"));

				String title = json.optString("title");
				String content = json.optString("message");

				org.json.JSONObject data = json.optJSONObject("data");

				// Types 21, 22 and 23 open a chat with relational type 1, 2 or 3, targeting mbuid,
				// mgid or mbuid. Type 30 opens data.link, and 99 shows title and message in a
				// dialog activity. Other types do nothing.
				if (type == 21
						|| type == 23
						|| type == 22) {
					switchTab(tabViewIds[2]);

					String relationalType = "1";
					String targetId = "";
					String name = data.optString("name");
					if (type == 21) {
						targetId = data.optString("mbuid");
					} else if (type == 22) {
						targetId = data.optString("mgid");
						relationalType = "2";
					} else if (type == 23) {
						targetId = data.optString("mbuid");
						relationalType = "3";
					}

					ActivityNavigator.openChat(this, name, relationalType, targetId);
				} else if (type == 30) {
					ActivityNavigator.openWebPage(this,
							data.optString("link"), "详情");
				} else if (type == 99) {
					Intent intent = new Intent(this,
							DialogMsgShowActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("title", title);
					intent.putExtra("content", content);

					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each unregister has its own try, so a failure on one still lets the others be released.
		try {
			if (null != newMsgReceiver) {
				unregisterReceiver(newMsgReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (null != logoutReceiver) {
				unregisterReceiver(logoutReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (null != locationReceiver) {
				unregisterReceiver(locationReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Re-clicks the last tab to reapply its selection; a logged-out user left on the chat tab
		// is moved to the index tab instead.
		if (currentTab != -1) {
			if (app.loggedIn) {
				tabButtons[currentTab].performClick();
			} else if (currentTab == 2) {
				tabButtons[0].performClick();
			} else {
				tabButtons[currentTab].performClick();
			}
		}

		if (app.loggedIn) {
			showUnreadCount();

			// The location service starts only for a logged-in user while pushEnabled is false.
			if (!app.pushEnabled) {
				Intent i3 = new Intent(this, LocationService.class);
				startService(i3);
			}

		} else {
			unreadBadge.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
