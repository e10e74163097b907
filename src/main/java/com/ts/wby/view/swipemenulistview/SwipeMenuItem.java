package com.ts.wby.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's menu. A title size of 0 and a title colour of 0 keep the TextView's own.
 */
public class SwipeMenuItem {

	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	/**
	 * The menu's views are made with the list's context, so context is not kept.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 18 sp.
	 */
	public void useDefaultTitleSize() {
		titleSize = 18;
	}

	public void useDefaultTitleColor() {
		titleColor = Color.WHITE;
	}
}
