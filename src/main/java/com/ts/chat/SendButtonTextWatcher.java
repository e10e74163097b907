/*
 * Keeps the chat bar's two send buttons in step with the message input, deciding again on every
 * edit from the full current text.
 */
package com.ts.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SendButtonTextWatcher implements TextWatcher {
	final BaseChatActivity activity;

	SendButtonTextWatcher(BaseChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * Visibility is decided on each change in onTextChanged; the other two callbacks have nothing
	 * to do.
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		// Null or empty text shows the send button; any text shows the text send button instead.
		// Exactly one of the two is visible.
		if (TextUtils.isEmpty(charSequence)) {
			// charSequence here is the whole text after the edit, not only the changed range, so
			// deleting the last character switches straight back.
			activity.sendTextButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			activity.sendTextButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		}
	}
}
