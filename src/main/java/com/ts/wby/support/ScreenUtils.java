/*
 * Reads the display size once, on the first getInstance call, and caches it in a static singleton.
 * Later calls ignore their Context and return the same numbers, even after rotation.
 */
package com.ts.wby.support;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 工具包 - 屏幕尺寸（像素），取自第一次调用时的显示参数
 */
public final class ScreenUtils {

	private static ScreenUtils instance = null;

	public int screenWidth;
	public int screenHeight;

	private ScreenUtils(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static ScreenUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenUtils(context);
		}
		return instance;
	}

	/**
	 * Builds a new immutable ScreenSize from the cached width and height on each call.
	 */
	public static ScreenSize getScreenSize(Context context) {
		ScreenUtils screen = getInstance(context);
		return new ScreenSize(screen.screenWidth, screen.screenHeight);
	}

	public static final class ScreenSize {
		public final int width;
		public final int height;

		ScreenSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
