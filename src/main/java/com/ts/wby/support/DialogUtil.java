/*
 * Shows one confirm dialog at a time through a single static Dialog and two package-private flags
 * shared with the button listeners and DialogCancelListener. showDialogWithButtons inflates the
 * layout, wires the buttons and shows the dialog. A button press or back press ends in
 * dismissDialog or cancel, which reset dialogShowing so the next call can show again.
 */
package com.ts.wby.support;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ts.chat.R;

/**
 * 工具包 - 对话框
 */
public final class DialogUtil {

	private static Dialog dialog = null;

	static boolean cancelledByUser = false;
	static boolean dialogShowing = false;

    public static void dismissDialog() {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					// Uses cancel rather than dismiss, so the attached DialogCancelListener runs
					// and also clears dialogShowing.
					dialog.cancel();
				}
			}
			// Cleared even when nothing was showing, so a stale flag does not block the next
			// dialog.
			dialogShowing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void showDialog(Activity activity, String message, String positiveMessage,
                                  String negativeMessage, View.OnClickListener positiveListener) {
		// Passes an empty title, which hides the title view, and keeps the default message
		// gravity.
		showDialogWithButtons(activity, "", message, positiveMessage, negativeMessage, positiveListener, false);
	}

    public static void showDialogWithButtons(Activity activity, String title, String message, String yesOption,
                                             String noOption, View.OnClickListener positiveListener, boolean leftGravity) {
		// if there is a dialog already up - bail
		if (!dialogShowing) {
			// The flag is raised before building and lowered again if the activity is finishing or
			// an exception occurs, so a failed attempt does not block later calls.
			cancelledByUser = false;
			dialogShowing = true;

			if (message == null) {
				message = "";
			}

			try {
				dialog = new Dialog(activity, R.style.dialog);
				View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);
				TextView messageView = (TextView) layout.findViewById(R.id.dialog_msg);
				Button primaryButton = (Button) layout.findViewById(R.id.dialog_primary_button);
				Button secondaryButton = (Button) layout.findViewById(R.id.dialog_secondary_button);

				if (!TextUtils.isEmpty(title)) {
					TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
					dialogTitle.setVisibility(View.VISIBLE);
					dialogTitle.setText(title);

				} else {
					TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
					dialogTitle.setVisibility(View.GONE);
				}

				if (leftGravity) {
					messageView.setGravity(android.view.Gravity.LEFT);
				}
				primaryButton.setOnClickListener(new PrimaryButtonListener(positiveListener));
				messageView.setText(message);

				primaryButton.setText(yesOption);

				// A null or empty noOption hides the second button, leaving a single-button
				// dialog.
				if (TextUtils.isEmpty(noOption)) {
					secondaryButton.setVisibility(View.GONE);

				} else {
					secondaryButton.setText(noOption);
					secondaryButton.setOnClickListener(new SecondaryButtonListener(positiveListener));
				}

				dialog.setContentView(layout);
				// Cancelable, so the back key goes through DialogCancelListener instead of leaving
				// dialogShowing stuck true.
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogCancelListener(activity));

				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Width is four fifths of the screen width. For example, 1080 gives 864.
				params.width = (int) (ScreenUtils.getInstance(activity).screenWidth * 4 / 5.0F);
				if (!activity.isFinishing()) {
					dialog.show();
				} else {
					dialogShowing = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialogShowing = false;
			}
		}
	}
}
