package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WaderScrollerPositionIndicator extends LinearLayout {
	/**
	 * -9999 marks that no position has been recorded yet.
	 */
	private int currentPosition = -9999;
	private int lastPosition = -9999;
	private Context context;

	public WaderScrollerPositionIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

}
