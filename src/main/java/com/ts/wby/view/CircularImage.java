package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar under the name the fragment header uses.
 */
public class CircularImage extends CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
