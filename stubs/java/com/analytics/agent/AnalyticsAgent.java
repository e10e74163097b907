// Stand-in for the analytics SDK's agent (page starts and ends); it does nothing.
package com.analytics.agent;

public final class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
