/*
 * Shows a dialog-sized activity with the title and content passed in the intent, and finishes on
 * either button. The int extra "type" changes it. 30 relabels the submit button and makes it open
 * the intent's "link" in APPWebActivity with a fixed title. 99 hides the cancel button. Any other
 * value leaves two buttons that only close.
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
import com.ts.wby.ui.APPWebActivity;

public class DialogMsgShowActivity extends Activity implements View.OnClickListener {
	/**
	 * Read once in onCreate from the "type" extra, defaulting to 0, and checked again in onClick.
	 */
	private int type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is four fifths of the screen width. For example, 1080 gives 864. The height
		// wraps the content.
		wl.width = (int) (4 * com.ts.wby.support.ScreenUtils.getInstance(this).screenWidth / 5f);
		setContentView(R.layout.dialog_msg);
		TextView title = (TextView) findViewById(R.id.tv_dialog_title);
		TextView content = (TextView) findViewById(R.id.tv_dialog_content);
		Button submit = (Button) findViewById(R.id.btn_dialog_submit);

		Button cancel = (Button) findViewById(R.id.btn_dialog_cancel);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		String titleStr = intent.getStringExtra("title");
		String contentStr = intent.getStringExtra("content");

		title.setText(titleStr);
		content.setText(contentStr);

		if (type == 30)
			submit.setText("查看");
		else if (type == 99)
			cancel.setVisibility(View.GONE);

		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Only type 30 with the submit button opens the web page; every click, cancel included,
		// then finishes the dialog.
		if (type == 30 && v.getId() == R.id.btn_dialog_submit) {
			String link = getIntent().getStringExtra("link");
			Intent intent = new Intent(getApplicationContext(),
					APPWebActivity.class);
			intent.putExtra("title", "详情");
			intent.putExtra("link", link);
			startActivity(intent);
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
