/*
 * Tapping any image in the preview gallery cancels the owning ImagePreviewDialog's dialog,
 * whatever the position.
 */
package com.ts.wby.support;

import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImagePreviewDialog owner;

	ImageItemClickListener(ImagePreviewDialog imagePreviewDialog) {
		this.owner = imagePreviewDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.dialog.cancel();
	}
}
