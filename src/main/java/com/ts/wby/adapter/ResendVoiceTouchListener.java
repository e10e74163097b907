/*
 * Tap detector for a voice message row that calls removeItem on ChatMessageAdapter's static
 * chatActivity, not on the stored adapter, with a position fixed when the listener was made.
 */
package com.ts.wby.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * On tap, calls removeItem with the position captured at construction, the same as
 * ResendTextTouchListener.
 */
final class ResendVoiceTouchListener implements android.view.View.OnTouchListener {
    final ChatMessageAdapter adapter;
    private final int position;
    /**
     * Zero means no press has been recorded yet; the values carry over from the last press because
     * nothing resets them.
     */
    float downX;
    float downY;

    ResendVoiceTouchListener(ChatMessageAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
        downX = 0.0F;
        downY = 0.0F;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Returning true consumes
        // every event.
        if (event.getAction() == 0) {
            // A press at (100, 40) released at (103, 42) moves 3 and 2, both under 5, so it is a
            // tap; a release at (100, 46) moves 6 and is not.
            downX = event.getX();
            downY = event.getY();
        }
        // a cancel without a recorded press, or a release within 5px of the press, counts as a tap
        if ((event.getAction() == 3 && downX == 0.0F && downY == 0.0F)
                || (event.getAction() == 1 && Math.abs(downX - event.getX()) < 5F && Math
                        .abs(downY - event.getY()) < 5F))
            ChatMessageAdapter.chatActivity.removeItem(position);
        return true;
    }
}
