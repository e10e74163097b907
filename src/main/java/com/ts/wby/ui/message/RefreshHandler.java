/*
 * Stops the pull-to-refresh spinner on what == 1, which the fragment posts after each chat-list
 * response or failure; other codes are ignored.
 */
package com.ts.wby.ui.message;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final MessageListFragment fragment;

    RefreshHandler(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:
                fragment.refreshLayout.setRefreshing(false);
                break;
        }
    }
}
