package com.ts.wby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of zoomable images: a double tap zooms the selected image, and while the image last
 * zoomed is enlarged past its fitted size, drags pan it instead of moving the gallery.
 */
public class MyGallery extends Gallery {

	ImageViewTouchBase currentImageView;
	int viewWidth;
	int viewHeight;
	private final GestureDetector gestureDetector;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GalleryDoubleTapListener(this, (byte) 0));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (currentImageView != null && currentImageView.getCurrentScale() > currentImageView.getDefaultScale()) {
			currentImageView.panBy(-distanceX, -distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
