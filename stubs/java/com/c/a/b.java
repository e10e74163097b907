// Stand-in for the analytics SDK's agent under its obfuscated name com.c.a.b; it does nothing.
package com.c.a;

import android.content.Context;

public final class b {

    private b() {
    }

    /** onPageStart(pageName) */
    public static void a(String pageName) {
    }

    /** onPageEnd(pageName) */
    public static void b(String pageName) {
    }

    /** onPause(context) */
    public static void a(Context context) {
    }

    /** onResume(context) */
    public static void b(Context context) {
    }
}
