/*
 * Holds the title view of a header row and the SelectableExpandableAdapter that created it.
 */
package com.ts.wby.adapter;

import android.widget.TextView;

final class HeaderViewHolder
{

    HeaderViewHolder(SelectableExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }

    final SelectableExpandableAdapter adapter;
    TextView title;
}
