/*
 * Shows an update prompt built from the version extras. The update button starts UpdateService
 * with the download url, AppConfig.savePath, the version name as the save name, and the size.
 * Either button then finishes the dialog.
 */
package com.ts.wby.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ts.chat.R;
import com.ts.wby.config.AppConfig;
import com.ts.wby.service.UpdateService;

public class DialogNewVersionActivity extends Activity implements
		View.OnClickListener {
	/**
	 * All four are filled from the intent in onCreate and read in onClick; a missing string extra
	 * leaves its field null.
	 */
	String versionMessage, versionUrl, versionName;
	int versionSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is four fifths of the screen width, for example 1080 gives 864. The height
		// wraps the content.
		wl.width = (int) (4 * com.ts.wby.support.ScreenUtils.getInstance(this).screenWidth / 5f);
		// Reuses the dialog_msg layout: its submit button acts as update and its cancel button as
		// close.
		setContentView(R.layout.dialog_msg);
		TextView title = (TextView) findViewById(R.id.tv_dialog_title);
		TextView content = (TextView) findViewById(R.id.tv_dialog_content);
		Button btn_update = (Button) findViewById(R.id.btn_dialog_submit);

		Button btn_close = (Button) findViewById(R.id.btn_dialog_cancel);

		Intent intent = getIntent();
		versionMessage = intent.getStringExtra("version_msg");
		versionUrl = intent.getStringExtra("version_url");
		versionName = intent.getStringExtra("version_name");
		// The size is read under the key "version_size", the key VersionCallback puts. If
		// it is absent the size is 0.
		versionSize = intent.getIntExtra("version_size", 0);
		title.setText("升级提醒");
		btn_update.setText("立即更新");
		content.setText(versionMessage);

		btn_update.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_dialog_submit) {
			// The extras are renamed for the service: version_url becomes requestUrl, version_name
			// becomes saveName and version_size becomes apkSize.
			Bundle b = new Bundle();
			b.putString("requestUrl", versionUrl);
			b.putString("savePath", AppConfig.savePath);
			b.putString("saveName", versionName);
			b.putInt("apkSize", versionSize);
			Intent i = new Intent(getApplicationContext(), UpdateService.class);
			i.putExtras(b);
			startService(i);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.c.a.b.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.c.a.b.b(this);
	}
}
