/*
 * Touch handler on a message row. When a gesture counts as a tap, it stops voice playback through
 * the adapter, clears the message's playing flag and redraws the list.
 */
package com.ts.wby.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.support.TimeUtils;

final class ClickToggleTouchListener implements android.view.View.OnTouchListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;
    /**
     * Press position, kept across gestures. It changes only when a new press arrives, so after one
     * press the cancel-without-press case no longer applies.
     */
    float downX;
    float downY;

    ClickToggleTouchListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
        downX = 0.0F;
        downY = 0.0F;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            downX = event.getX();
            downY = event.getY();
        }
        // a cancel without a recorded press, or a release within 5px of the press, counts as a tap
        if (((event.getAction() == 3 && downX == 0.0F && downY == 0.0F)
                || (event.getAction() == 1
                        && Math.abs(downX - event.getX()) < 5F && Math.abs(downY
                        - event.getY()) < 5F)) && TimeUtils.isTickDue()) {
            // The tap must also pass TimeUtils.isTickDue(). Example: a press at (100,200) and a
            // release at (103,198) give offsets 3 and 2, both under 5, so playback stops.
            adapter.stopPlaying();
            profile.playing = false;
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes every event, so the view's own click handling never sees them.
        return true;
    }
}
