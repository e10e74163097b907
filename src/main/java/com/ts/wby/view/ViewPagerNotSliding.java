/*
 * A ViewPager that ignores touch, because pagingEnabled starts false and no code here sets it.
 */
package com.ts.wby.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的ViewPager
 */
public class ViewPagerNotSliding extends ViewPager {

    private boolean pagingEnabled;

    public ViewPagerNotSliding(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Short-circuiting skips the ViewPager handler while paging is off, so a drag never
        // starts; pages can still change through calls such as setCurrentItem.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

}
