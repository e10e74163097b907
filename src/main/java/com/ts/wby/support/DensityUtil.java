package com.ts.wby.support;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 工具包 - 换算
 */
public final class DensityUtil {

    // 根据手机的分辨率从 dp 的单位 成 px(像素)
	public static float dpToPx(Context context, float dp) {
		// Returns a float, so the rounding only happens once a caller casts to int. For example,
		// 3dp at density 1.33 gives 4.49, which casts to 4.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (dp * metrics.density) + 0.5f; // add 0.5f here for proper
												// rounding-off
	}
}
