/*
 * Shows a short toast with the hint when the input is null or empty, and returns whether it was.
 */
package com.ts.wby.support;

import android.content.Context;
import android.text.TextUtils;

public final class EmptyToast {

    public static boolean toastIfEmpty(Context context, String input, String hint) {

        boolean isEmpty = TextUtils.isEmpty(input);

        if (isEmpty) {
            ToastUtils.showShortToast(context, hint);
        }

        return isEmpty;
    }
}
