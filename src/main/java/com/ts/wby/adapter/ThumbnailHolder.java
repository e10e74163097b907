/*
 * Cached image view of one thumbnail grid cell, stored as the cell's tag.
 */
package com.ts.wby.adapter;

import android.widget.ImageView;

final class ThumbnailHolder {
    ImageView image;

    ThumbnailHolder() {}
}
