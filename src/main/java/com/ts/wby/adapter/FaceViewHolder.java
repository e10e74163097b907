/*
 * Caches the single image view of an emoji cell in that view's tag.
 */
package com.ts.wby.adapter;

import android.widget.ImageView;

public final class FaceViewHolder
{
  ImageView imageView;
}
