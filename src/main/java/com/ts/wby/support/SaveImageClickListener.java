/*
 * Handles the save menu choice by saving the image at the captured gallery position through the
 * long-click listener's preview dialog; which is ignored.
 */
package com.ts.wby.support;

import android.content.DialogInterface;

final class SaveImageClickListener implements DialogInterface.OnClickListener {
	final ImageItemLongClickListener owner;
	private final int position;

	SaveImageClickListener(ImageItemLongClickListener imageItemLongClickListener, int position) {
		this.owner = imageItemLongClickListener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.owner.saveImage(this.position);
	}
}
