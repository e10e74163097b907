/*
 * Shows the about-us screen and turns three taps into actions: a support chat, the service terms
 * web page, or an app market page for rating the app. The three views register this activity as
 * their click listener, and onBackClicked switches on the view id to pick the action.
 */
package com.ts.wby.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ts.chat.BaseActivity;
import com.ts.chat.R;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.NetworkUtil;
import com.ts.wby.support.ToastUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_about_us);
		setupListeners();
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void loadData() {
		titleText.setText(R.string.about_us);
		// The header's right text is hidden because this screen has no header action.
		rightText.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void setupListeners() {
		findViewById(R.id.kefu_online).setOnClickListener(this);
		findViewById(R.id.user_service_provisions).setOnClickListener(this);
		findViewById(R.id.evaluation).setOnClickListener(this);
	}

	@Override
	protected final void onBackClicked(int resourceId) {
		super.onBackClicked(resourceId);
		switch (resourceId) {
		case R.id.kefu_online: // 在线客服
			ActivityNavigator.openChat(AboutUsActivity.this, "小护", "1", "73ho27zc47ivbone");
			break;
		case R.id.user_service_provisions: // 用户服务条款
			ActivityNavigator.openWebPage(AboutUsActivity.this, "http://portal.example/statement/agreement", "");
			break;
		case R.id.evaluation:// 应用市场评论
			/** 判断网络是否连接  */
			try {
				// The network is checked first, so with no connection a toast asks the user to set
				// up the network and no market page is launched.
				if (NetworkUtil.getInstance(getApplicationContext())
						.isNetworkAvailable()) {
					Uri uri = Uri.parse("market://details?id=com.ts.wby");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// If no installed app handles the market URI, startActivity throws, and the
					// catch below shows a toast saying no app market is available.
					startActivity(intent);
				} else {
					ToastUtils.showShortToast(getApplicationContext(),
							"网络未连接，请设置网络");
				}

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShortToast(AboutUsActivity.this, "暂无可用的电子市场");
			}
			break;
		}
	}
}
