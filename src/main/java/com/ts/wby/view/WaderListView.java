/*
 * A ListView that, when built, adds one empty LinearLayout as its header and another as its
 * footer, before any adapter can be set.
 */
package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class WaderListView extends ListView {
	private Context context;

	private LinearLayout header;
	private LinearLayout footer;

	private int count = 0;

	public WaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		header = new LinearLayout(this.context);
		this.addHeaderView(header);
		footer = new LinearLayout(this.context);
		this.addFooterView(footer);
	}

}
