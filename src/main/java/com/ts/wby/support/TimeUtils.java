/*
 * Time display helpers: relative "time ago" labels, formatting dates with one shared
 * SimpleDateFormat, and a 500 ms throttle. formatNow and formatDate change DATE_FORMAT's pattern
 * on each call, so its pattern holds whatever the last call set, and SimpleDateFormat is not
 * thread-safe.
 */
package com.ts.wby.support;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {

    /**
     * Time of the last call to isTickDue that returned true; starting at 0 makes the first call
     * return true.
     */
    private static long lastTickMs = 0;

    /**
     * Shared by all formatting methods; each call sets its own pattern before formatting.
     */
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat();

    /**
     * Picks the largest unit the elapsed time strictly exceeds and appends that unit's suffix to
     * the whole count.
     */
    public static String timeAgo(long timestamp) {

        // Timestamp is in epoch milliseconds; a future timestamp gives a negative value and ends
        // at the final fallback.
        long leftMs = System.currentTimeMillis() - timestamp;

        long leftSec = leftMs / 1000;

        // 31536000 s is 365 days; similarly 2592000 is 30 days, 86400 one day, 3600 one hour; 7200
        // s gives "2" with the hours suffix.
        if (leftSec > 31536000) {
            return String.valueOf(leftSec / 31536000) + "年前"; // > 12 months
        }

        if (leftSec > 2592000) {
            return String.valueOf(leftSec / 2592000) + "个月前"; // > 30 days
        }

        if (leftSec > 86400) {
            return String.valueOf(leftSec / 86400) + "天前"; // > 24 hours
        }

        if (leftSec > 3600) {
            return String.valueOf(leftSec / 3600) + "小时前"; // > 60 minutes
        }

        if (leftSec > 60) {
            return String.valueOf(leftSec / 60) + "分钟前"; // > 60 seconds
        }

        // Reached for 60 seconds or less, including exactly 60.
        return "刚刚";
    }

    /**
     * Blank or whitespace-only format falls back to year.month.day hour:minute; null throws.
     */
    public static String formatNow(String format) {

        if (format.trim().equals("")) {
            DATE_FORMAT.applyPattern("yyyy.MM.dd HH:mm");
        } else {
            DATE_FORMAT.applyPattern(format);
        }


        return DATE_FORMAT.format(new Date());
    }

    /**
     * Returns true at most once per 500 ms window across all callers, e.g. calls at 1000, 1300 and
     * 1600 ms return true, false, true.
     */
    public static boolean isTickDue() {

        // Strictly greater, so a call exactly 500 ms after the last true one returns false.
        if (System.currentTimeMillis() - lastTickMs > 500) {
            lastTickMs = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    public static String formatNow(long timestamp) { return formatDate(timestamp); }

    /**
     * Same year as now gives month, day and time without the year; other years get the full date.
     */
    public static String formatDate(long timestamp) {

        DATE_FORMAT.applyPattern("yyyy.MM.dd");
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        // The year is read as the first four characters of the yyyy.MM.dd output.
        int year = Integer.parseInt(DATE_FORMAT.format(new Date(timestamp)).substring(0, 4));

        if (thisYear == year) {
            DATE_FORMAT.applyPattern("MM月dd日 HH:mm");
        } else {
            DATE_FORMAT.applyPattern("yyyy.MM.dd HH:mm");
        }

        return DATE_FORMAT.format(new Date(timestamp));
    }
}
