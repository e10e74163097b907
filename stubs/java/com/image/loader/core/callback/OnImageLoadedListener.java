// Stand-in for the image loader library's load-complete callback.
package com.image.loader.core.callback;

public interface OnImageLoadedListener {

    void onImageLoaded(String url);
}
