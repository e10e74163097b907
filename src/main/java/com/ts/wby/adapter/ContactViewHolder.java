/*
 * Holds the check mark, round avatar, name and container views of one contact row, plus the
 * SelectableExpandableAdapter that created it.
 */
package com.ts.wby.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.wby.view.RoundImageView;

final class ContactViewHolder
{

    ContactViewHolder(SelectableExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }

    ImageView checkView;
    RoundImageView avatarView;
    TextView nameView;
    View container;
    final SelectableExpandableAdapter adapter;
}
