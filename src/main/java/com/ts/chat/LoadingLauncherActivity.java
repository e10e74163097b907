/*
 * Splash screen that starts the version-check and message-check services at once, then after 1.5 s
 * opens MainActivity and finishes itself so Back does not return here.
 */
package com.ts.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.ts.wby.service.CheckMsgService;
import com.ts.wby.service.CheckNewVersionService;
import com.ts.wby.ui.MainActivity;

/**
 * 启动页：显示片刻后进入主页，推送通知带来的"msg"一并转交
 */
public class LoadingLauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading_launcher);
		startService(new Intent(this, CheckNewVersionService.class));
		startService(new Intent(this, CheckMsgService.class));
		// The Handler binds to the main looper because onCreate runs on it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(LoadingLauncherActivity.this, MainActivity.class);
				// Passes on the launching intent's "msg" extra, which is null when absent.
				intent.putExtra("msg", getIntent().getStringExtra("msg"));
				startActivity(intent);
				finish();
			}
		}, 1500);
	}
}
