/*
 * Records the selected pager page in emojiPageIndex, which EmojiClickListener uses to offset grid
 * positions into keyList.
 */
package com.ts.chat;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final BaseChatActivity activity;

	PageChangeListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.emojiPageIndex = position;
	}
}
