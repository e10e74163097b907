/*
 * Click handler that only closes the adapter's action dialog and does nothing else with the tapped
 * view.
 */
package com.ts.wby.adapter;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;

    DismissClickListener(ChatMessageAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        adapter.actionDialog.dismiss();
    }
}
