/*
 * Shows toasts through one cached Toast, so a new message replaces the current toast's text and
 * duration instead of queuing another.
 */
package com.ts.wby.support;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Built from the first caller's Context and kept for later calls.
     */
    private static Toast toast;

    /**
     * Resolves the resource string through the Context passed on each call.
     */
    public static void showShortToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
        } else {
            // Reassigns the toast's existing view before its text is updated.
            toast.setView(toast.getView());
            toast.setText(context.getString(resId));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showLongToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setView(toast.getView());
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showShortToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setView(toast.getView());
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
