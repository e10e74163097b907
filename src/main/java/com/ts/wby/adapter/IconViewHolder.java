/*
 * Looks up the image and title views of an icon row once, so getView can rebind them without
 * searching the view tree.
 */
package com.ts.wby.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class IconViewHolder
{
  public ImageView imageView;
  public TextView titleView;

  public IconViewHolder(View view)
  {
    this.imageView = ((ImageView)view.findViewById(2131361918));
    this.titleView = ((TextView)view.findViewById(2131361921));
  }
}
