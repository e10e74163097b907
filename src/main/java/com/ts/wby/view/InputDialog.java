/*
 * A themed dialog with no title bar that shows a title and one text field and is sized to 95% of
 * the display width. The caller's single click listener is attached to both buttons, so it must
 * tell them apart by view id and read the value through getInputText. The field's input mode is
 * picked in onCreate from words in the title.
 */
package com.ts.wby.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ts.chat.R;

/**
 * 输入信息对话框
 */
public final class InputDialog extends Dialog {

    private EditText input;
    private Context context;
    private String title;
    private String hint;
    private Activity activity;
    private boolean dismissOnBack;
    private View.OnClickListener clickListener;

    public InputDialog(Context context, String title, String hint, View.OnClickListener clickListener) {
        super(context, R.style.muneblue_dialog);
        this.context = context;
        this.clickListener = clickListener;
        this.title = title;
        this.hint = hint;
    }

    /**
     * Works only after onCreate has run, because input is assigned there, and it drops leading and
     * trailing spaces.
     */
    public final String getInputText() {
        return this.input.getText().toString().trim();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (this.dismissOnBack) {
            this.activity.finish();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉title
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.input_dialog, null));
        ((TextView) findViewById(R.id.title)).setText(this.title);
        this.input = (EditText) findViewById(R.id.input);
        this.input.setHint(this.hint);
        // Both buttons share the caller's listener, and neither dismisses the dialog by itself
        // here.
        findViewById(R.id.positive_btn).setOnClickListener(this.clickListener);
        findViewById(R.id.negative_btn).setOnClickListener(this.clickListener);
        // The password check comes first, so a title containing both words gets only masking. The
        // code field takes numbers only, at most 6 characters.
        if (this.title.contains("密码")) {
            this.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (this.title.contains("验证码")) {
            this.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For a display 1080 px wide this gives 1026 px, and the cast truncates any fraction.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.95F); // 宽度
        dialogWindow.setAttributes(lp);
    }
}
