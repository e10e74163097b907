/*
 * Turns pull-to-refresh on or off during each drag on the chat list, so only a clearly vertical
 * drag can start a refresh. It records where the finger went down and checks every move against a
 * 70 dp threshold. Returning false lets the list still handle every touch, including its swipe
 * menu.
 */
package com.ts.wby.ui.message;

import android.view.MotionEvent;
import android.view.View;

import com.ts.wby.support.DensityUtil;

final class ListTouchListener implements View.OnTouchListener {
    float downX;
    float downY;
    float swipeThreshold;
    final MessageListFragment fragment;

    ListTouchListener(MessageListFragment fragment) {
        this.fragment = fragment;
        swipeThreshold = DensityUtil.dpToPx(
                fragment.activity, 70.0F);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 点击事件在上下滑动
                if ((Math.abs(downY - event.getY()) > swipeThreshold)
                        && (Math.abs(downX - event.getX()) < swipeThreshold / 2)) {
                    fragment.refreshLayout.setEnabled(true);
                } else {
                    fragment.refreshLayout.setEnabled(false);
                }
                break;
        }
        return false;
    }
}
