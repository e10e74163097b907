package com.ts.wby.view.swipemenulistview;

/**
 * Told which menu item of which row was tapped; returning false closes the row's menu.
 */
public interface OnMenuItemClickListener {

	boolean onMenuItemClick(int position, int index);
}
