/*
 * Touch handler that, on a tap, opens the "url" value of its JSON object in a web page over the
 * shared chat activity. Moves and long drags open nothing.
 */
package com.ts.wby.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ts.wby.support.ActivityNavigator;

final class JsonUrlTouchListener implements android.view.View.OnTouchListener {
    final ChatMessageAdapter adapter;
    /**
     * The key is looked up only when a tap happens, so the object may still change after
     * construction.
     */
    private final JSONObject json;
    float downX;
    float downY;

    JsonUrlTouchListener(ChatMessageAdapter adapter, JSONObject jsonobject) {
        super();
        this.adapter = adapter;
        json = jsonobject;
        downX = 0.0F;
        downY = 0.0F;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            downX = event.getX();
            downY = event.getY();
        }
        // a cancel without a recorded press, or a release within 5px of the press, counts as a tap
        if ((event.getAction() == 3 && downX == 0.0F && downY == 0.0F)
                || (event.getAction() == 1 && Math.abs(downX - event.getX()) < 5F && Math
                        .abs(downY - event.getY()) < 5F))
            ActivityNavigator
                    .openWebPage(ChatMessageAdapter.chatActivity, json.getString("url"), "");
        // All events are consumed, whether or not a page was opened.
        return true;
    }
}
