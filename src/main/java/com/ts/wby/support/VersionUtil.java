/*
 * Reads this app's version name and compares dotted version strings numerically, part by part.
 */
package com.ts.wby.support;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 工具包 - 版本
 */
public final class VersionUtil {

	/**
	 * The manifest's versionName, or "" if the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Compares dotted version names part by part as numbers, so "1.10" is newer than "1.9"; a
	 * missing or non-numeric part counts as 0. Negative when version is older than other.
	 */
	public static int compareVersionNames(String version, String other) {
		// split takes a regular expression, so the dot is escaped to split on a literal ".".
		String[] parts = version.split("\\."), otherParts = other.split("\\.");
		// Runs to the longer length with 0 for missing parts: "1.2" against "1.2.0" compares 0
		// with 0 last and returns 0; "1.10" against "1.9" stops at the second part because 10 is
		// greater than 9.
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			int order = Integer.compare(i < parts.length ? CommonUtils.toInt(parts[i]) : 0,
					i < otherParts.length ? CommonUtils.toInt(otherParts[i]) : 0);
			if (order != 0)
				return order;
		}
		return 0;
	}
}
