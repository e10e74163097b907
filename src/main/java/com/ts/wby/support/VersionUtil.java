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
}
