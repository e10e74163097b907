/*
 * Static helpers for Android UI and input: lenient string-to-number parsing that falls back to 0,
 * showing and hiding the soft keyboard, colouring a TextView's text, and a phone-number format
 * check. The keyboard methods that take a Context share one cached InputMethodManager, which is
 * filled on first use.
 */
package com.ts.wby.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {
    /**
     * Filled lazily by toggleKeyboard or hideKeyboard(Context, EditText) from whichever Context
     * arrives first, then reused by both.
     */
    private static InputMethodManager inputMethodManager;

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input, so "42" gives 42 while "12a"
     * and "3000000000" both give 0 after a printed stack trace.
     */
    public static int toInt(String str) {

        int num = 0;

        try {
            if (!TextUtils.isEmpty(str)) {
                num = Integer.parseInt(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return num;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // The current focus supplies the window token; with nothing focused the call does nothing.
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(
                    focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Hides the keyboard if it is shown and shows it if it is hidden.
     */
    public static void toggleKeyboard(Context context) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboardFrom(Context context, EditText editText) { hideKeyboard(context, editText); }

    /**
     * A window token of 0 flags, then clearing focus, so the EditText no longer holds focus after
     * the keyboard is dismissed.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        editText.clearFocus();
    }

    /**
     * Paints every character except the last four in dark grey; coloredText must have at least
     * four characters or the span end goes negative.
     */
    public static void setColoredText(TextView textView, String coloredText) {
        SpannableStringBuilder style = new SpannableStringBuilder(coloredText);

        int fgColor = Color.parseColor("#333333");

        // For "abcdefgh" the span covers indices 0 to 4, colouring "abcd"; the inclusive end lets
        // text inserted at index 4 join the span.
        style.setSpan(new ForegroundColorSpan(fgColor), 0,
                coloredText.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(style);
    }

    public static long toLong(String str) {

        long num = 0;

        try {
            if (!TextUtils.isEmpty(str)) {
                num = Long.parseLong(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return num;
    }

    /**
     * Input must be non-null; matching is over the whole string.
     */
    public static boolean isPhoneNumber(String input) {
        // Eleven digits, starting with 1 and then one of 3, 4, 5, 7 or 8: "13812345678" matches,
        // "16812345678" and "1381234567" do not.
        String regExp = "^1[34578]\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(input);
        return m.matches();
    }


}
