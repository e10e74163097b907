/*
 * Builds the one swipe action shown behind each chat row: an orange button 70 dp wide, titled
 * "删除", created with the fragment's activity as context. It is added first, so
 * MenuItemClickListener sees it as index 0.
 */
package com.ts.wby.ui.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ts.wby.support.DensityUtil;
import com.ts.wby.view.swipemenulistview.SwipeMenu;
import com.ts.wby.view.swipemenulistview.SwipeMenuCreator;
import com.ts.wby.view.swipemenulistview.SwipeMenuItem;

final class DeleteMenuCreator implements SwipeMenuCreator {
    final MessageListFragment fragment;

    DeleteMenuCreator(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(
                fragment.activity);
        // set item background
        openItem.setBackground(new ColorDrawable(Color.rgb(
                0xFF, 0x60, 0x00)));
        // set item width
        openItem.setWidth((int) DensityUtil.dpToPx(
                        fragment.activity, 70.0F));
        // set item title
        openItem.setTitle("删除");
        // Title size and color come from SwipeMenuItem's defaults, so only the background, width
        // and text are set here.
        openItem.useDefaultTitleSize();
        openItem.useDefaultTitleColor();
        // add to menu
        menu.addMenuItem(openItem);
    }
}
