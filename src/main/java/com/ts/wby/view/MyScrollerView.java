package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes a drag from its children only when the drag is at least as vertical as
 * horizontal, leaving sideways drags to them.
 */
public class MyScrollerView extends ScrollView {

	private final GestureDetector gestureDetector;

	public MyScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollDirectionListener(this, (byte) 0));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees every event, so its scroll distances start at the down event.
		boolean vertical = gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev) && vertical;
	}
}
