/*
 * Opens a web page for a tapped index list row, either a group page or a user home page, for the
 * matching entry of IndexFragment.items.
 */
package com.ts.wby.ui.index;

import android.view.View;
import android.widget.AdapterView;

import com.ts.wby.support.ActivityNavigator;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final IndexFragment indexFragment;

	ListItemClickListener(IndexFragment indexFragment) {
		this.indexFragment = indexFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header.
		if (position > 0 && position <= indexFragment.items.size()) {
			// Position p maps to items[p - 1], so the footer after the last item is ignored. Only
			// group entries are given a group id in parseHomeData.
			if (indexFragment.items.get(position - 1).getGroupId() != null) {
				if (indexFragment.requireLogin()) {
					return;
				}
				// The path ends in the entry's flag value, which is kept in distance for groups
				// and in signature for patients.
				String str = "http://app.example/group/show/info/" + indexFragment.items.get(position - 1).getDistance();
				ActivityNavigator.openWebPage(indexFragment.activity, str, "");
			} else {
				String str = "http://app.example/user/show/home/" + indexFragment.items.get(position - 1).getSignature();
				ActivityNavigator.openWebPage(indexFragment.activity, str, "");
			}
		}
	}
}
