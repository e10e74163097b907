package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageViewTouchBase for cropping; scrollOffset is the distance already panned by the running
 * CutHorizontalScrollTask.
 */
public class ImageViewTouchForCut extends ImageViewTouchBase {

	float scrollOffset;

	public ImageViewTouchForCut(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
