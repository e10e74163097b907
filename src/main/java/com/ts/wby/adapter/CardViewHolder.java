/*
 * Looks up the title, subtitle and image views of one card row once, when the row is inflated, so
 * later binds skip the view search.
 */
package com.ts.wby.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder
{
  public ImageView imageView;
  public TextView subtitleView;
  public TextView titleView;

  public CardViewHolder(View view)
  {
    this.titleView = ((TextView)view.findViewById(2131361919));
    this.subtitleView = ((TextView)view.findViewById(2131361920));
    this.imageView = ((ImageView)view.findViewById(2131361918));
  }
}
