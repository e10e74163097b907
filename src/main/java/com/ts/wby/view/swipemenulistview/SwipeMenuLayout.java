package com.ts.wby.view.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's row view, and its menu laid out just beyond the
 * right edge. Scrolling the row left by up to the menu's width reveals the menu.
 */
final class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {

	final SwipeMenuListView listView;
	final LinearLayout menuView;
	View content;
	int position;

	SwipeMenuLayout(SwipeMenuListView listView, View content, SwipeMenu menu) {
		super(listView.getContext());
		this.listView = listView;
		this.content = content;
		addView(content);
		menuView = new LinearLayout(getContext());
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView button = new TextView(getContext());
			button.setText(item.title);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(item.background);
			if (item.titleSize > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			}
			if (item.titleColor != 0) {
				button.setTextColor(item.titleColor);
			}
			button.setTag(i);
			button.setOnClickListener(this);
			menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
		addView(menuView);
	}

	int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	void setContent(View newContent) {
		if (newContent != content) {
			removeView(content);
			content = newContent;
			addView(content, 0);
		}
	}

	@Override
	public void onClick(View button) {
		listView.onMenuItemClick(this, (Integer) button.getTag());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = content.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		content.layout(0, 0, r - l, b - t);
		menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
	}
}
