/*
 * Handles taps on the swipe menu's buttons, where index 0 is the delete button. A row without a
 * chatId shows a hint to refresh instead of sending a request.
 */
package com.ts.wby.ui.message;

import android.text.TextUtils;

import com.ts.wby.view.swipemenulistview.OnMenuItemClickListener;

final class MenuItemClickListener implements OnMenuItemClickListener {
    final MessageListFragment fragment;

    MenuItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, int index) {
        switch (index) {
            case 0:
                String chatId = fragment.chatList.get(position).chatId;
                if (TextUtils.isEmpty(chatId)) {
                    fragment.showToast("删除失败了，刷新一下吧");
                } else {
                    // Set before deleteChat because the code 3 response handler reads it to pick
                    // the row and cached messages to remove.
                    fragment.selectedPosition = position;
                    fragment.deleteChat(chatId);
                }
                break;
        }
        return false;
    }
}
