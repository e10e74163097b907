/*
 * Load callback that sets its row's flag in the image list adapter's loaded array, but only when
 * the reported URL equals the string still stored at that position.
 */
package com.ts.wby.adapter;

import com.image.loader.core.callback.OnImageLoadedListener;

final class ImageLoadListener implements OnImageLoadedListener {
    final ImageListAdapter adapter;
    private final int position;

    ImageLoadListener(ImageListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public final void onImageLoaded(String url) {
        if (adapter.items.get(position).equals(url))
            adapter.loaded[position] = true;
    }
}
