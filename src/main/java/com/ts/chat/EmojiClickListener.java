/*
 * Edits the chat input from the face grid: cells map to keyList entries offset by the current
 * page, and the cell just past a page's faces acts as backspace.
 */
package com.ts.chat;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.ts.wby.support.EmojiParser;

/**
 * A face cell inserts its code as an image at the cursor; the last cell deletes before the cursor.
 */
final class EmojiClickListener implements AdapterView.OnItemClickListener {
	final BaseChatActivity activity;

	EmojiClickListener(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Editable text = activity.messageInput.getText();
		int cursor = activity.messageInput.getSelectionStart();
		// With a page size of 20, cells 0 to 19 are faces and cell 20 is delete.
		if (position == WBYApplication.emojiPageSize) {
			if (cursor > 0) {
				String before = text.subSequence(0, cursor).toString();
				int start = before.lastIndexOf('[');
				// A whole face code goes at once, any other text one character at a time
				if (!before.endsWith("]") || start < 0
						|| !WBYApplication.getEmojiMap().containsKey(before.substring(start))) {
					start = cursor - 1;
				}
				// For example, if the text before the cursor is "ab[xy]" and "[xy]" is a known
				// code, start is 2 and all four characters go; otherwise only the "]" is removed.
				text.delete(start, cursor);
			}
			return;
		}
		// Page 2, cell 3, with a page size of 20 reads keyList index 43.
		String key = activity.keyList.get(position + activity.emojiPageIndex * WBYApplication.emojiPageSize);
		text.insert(cursor, EmojiParser.parseEmoji(activity, key));
	}
}
