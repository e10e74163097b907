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
	 * missing or non-numeric part counts as 0. Negative when a is older than b.
	 */
	public static int compareVersionNames(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? CommonUtils.toInt(x[i]) : 0, i < y.length ? CommonUtils.toInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}
}
