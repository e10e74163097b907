/*
 * Central place for screen navigation: each open method builds an explicit Intent for one
 * activity, adds string extras, starts it and then applies the slide-forward animation, while
 * closeActivity finishes and slides back. The transition call follows startActivity or finish
 * because overridePendingTransition affects the transition just requested. openChat alone is gated
 * on the stored login flag and goes to the login screen when that flag is unset.
 */
package com.ts.wby.support;

import android.app.Activity;
import android.content.Intent;

import com.ts.wby.ui.APPWebActivity;
import com.ts.wby.ui.account.LoginActivity;
import com.ts.wby.ui.account.RegisterVerifyActivity;
import com.ts.wby.ui.message.ChatActivity;
import com.ts.wby.ui.more.BindPhoneActivity;
import com.ts.wby.ui.more.ResetPwdActivity;

/**
 * 打开Activity的主要方法
 */
public final class ActivityNavigator {

    public static void closeActivity(Activity activity) {
        activity.finish();
        // Runs after finish so the reverse slide replaces the default exit animation.
        TransitionUtil.applyBackTransition(activity);
    }

    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, APPWebActivity.class);
        intent.putExtra("link", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        TransitionUtil.applyForwardTransition(activity);
    }

    public static void openRegisterVerify(final Activity activity, final String mobile, final String nick_name, final String pwd) {
        Intent intent = new Intent(activity, RegisterVerifyActivity.class);
        // Extras are keyed by plain strings ("phone", "nickName", "pwd"), so the receiving
        // activity must read exactly the same spellings.
        intent.putExtra("phone", mobile);
        intent.putExtra("nickName", nick_name);
        intent.putExtra("pwd", pwd);
        activity.startActivity(intent);
        TransitionUtil.applyForwardTransition(activity);
    }

    public static void openBindPhone(final Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
        TransitionUtil.applyForwardTransition(activity);
    }

    public static void openChat(final Activity activity, final String name, final String relational_type, final String md_buid) {
        // A missing "isLogin" preference counts as logged out, so a fresh install takes the login
        // path.
        boolean isLogin = PrefsHelper.getInstance(activity)
                .getBoolean("isLogin", false);
        if (isLogin) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("relationalType", relational_type);
            intent.putExtra("md_buid", md_buid);
            activity.startActivity(intent);
            TransitionUtil.applyForwardTransition(activity);
        } else {
            // The chat screen is not opened in this branch; the user sees a toast and lands on
            // LoginActivity instead.
            ToastUtils.showShortToast(activity, "您还未登录，无法进行下一步操作");
            openLogin(activity);
        }
    }

    public static void openResetPassword(final Activity activity) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        activity.startActivity(intent);
        TransitionUtil.applyForwardTransition(activity);
    }

    public static void openLogin(final Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        TransitionUtil.applyForwardTransition(activity);
    }
}
