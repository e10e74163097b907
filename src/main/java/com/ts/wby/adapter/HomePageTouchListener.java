/*
 * Touch handler that, on a tap, opens the home-page address with the message's mdBuid appended, in
 * a web page over the shared chat activity. Example: mdBuid "123" opens .../user/show/home/123.
 */
package com.ts.wby.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.support.ActivityNavigator;

final class HomePageTouchListener implements android.view.View.OnTouchListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;
    /**
     * Press position from the last down event. It stays at zero until the first press, which is
     * what lets a cancel before any press count as a tap.
     */
    float downX;
    float downY;

    HomePageTouchListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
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
        if ((event.getAction() == 3 && downX == 0.0F && downY == 0.0F)
                || (event.getAction() == 1 && Math.abs(downX - event.getX()) < 5F && Math
                        .abs(downY - event.getY()) < 5F))
            ActivityNavigator.openWebPage(ChatMessageAdapter.chatActivity,
                    (new StringBuilder()).append("http://community.example/user/show/home/").append(profile.mdBuid).toString(), "");
        // True consumes the whole gesture.
        return true;
    }
}
