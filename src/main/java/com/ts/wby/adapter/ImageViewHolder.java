/*
 * Holds the zoomable image view of one recycled image list row, together with the adapter that
 * created it.
 */
package com.ts.wby.adapter;

import com.ts.wby.view.ImageViewTouchBase;

final class ImageViewHolder {
    final ImageListAdapter adapter;

    ImageViewHolder(ImageListAdapter imageListAdapter) {
        super();
        adapter = imageListAdapter;
    }

    ImageViewTouchBase image;
}
