/*
 * A long press on a gallery image opens a one-item menu whose choice saves the image at that
 * position; returning true consumes the press so no click follows.
 */
package com.ts.wby.support;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ImageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ImagePreviewDialog owner;

	ImageItemLongClickListener(ImagePreviewDialog imagePreviewDialog) {
		this.owner = imagePreviewDialog;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(this.owner.activity)
				.setTitle("操作")
				.setItems(new String[] { "保存图片" }, new SaveImageClickListener(this, position))
				.show();
		return true;
	}
}
