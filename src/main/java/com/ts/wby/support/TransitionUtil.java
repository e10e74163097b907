/*
 * Forward slides the new screen in from the right; back slides it in from the left. Call either
 * one right after startActivity or finish.
 */
package com.ts.wby.support;

import android.app.Activity;

import com.ts.chat.R;

public final class TransitionUtil {

    public static void applyForwardTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void applyBackTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
