// Stand-in for the analytics SDK's agent (activity sessions); it does nothing.
package com.stats.analytics;

import android.content.Context;

public final class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
