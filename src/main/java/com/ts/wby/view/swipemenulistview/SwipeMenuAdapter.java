package com.ts.wby.view.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps the list's own adapter so that each row comes with its menu. Changes of the wrapped
 * adapter reach the list directly, as its observers are registered there.
 */
final class SwipeMenuAdapter extends BaseAdapter {

	final SwipeMenuListView listView;
	final ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout row;
		if (convertView == null) {
			SwipeMenu menu = new SwipeMenu();
			if (listView.menuCreator != null) {
				listView.menuCreator.createMenu(menu);
			}
			row = new SwipeMenuLayout(listView, adapter.getView(position, null, parent), menu);
		} else {
			row = (SwipeMenuLayout) convertView;
			row.setContent(adapter.getView(position, row.content, parent));
			listView.closeMenu(row);
		}
		row.position = position;
		return row;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
