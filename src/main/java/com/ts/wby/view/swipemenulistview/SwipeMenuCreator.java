package com.ts.wby.view.swipemenulistview;

/**
 * Fills the menu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

	void createMenu(SwipeMenu menu);
}
