package com.ts.wby.adapter;

import com.image.loader.core.callback.OnImageLoadedListener;

/**
 * Sets the adapter's loaded flag for one fixed position when the loader reports an image.
 */
final class ImageLoadListener implements OnImageLoadedListener {
    final ImageListAdapter adapter;
    private final int position;

    ImageLoadListener(ImageListAdapter adapter, int i) {
        super();
        this.adapter = adapter;
        position = i;
    }

    public final void onImageLoaded(String s) {
        // The flag is set only when the reported string equals the item at this position.
        if (adapter.items.get(position).equals(s))
            adapter.loaded[position] = true;
    }
}
