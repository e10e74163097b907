package com.ts.wby.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image can be zoomed and panned. The image first fits the view; scales are
 * absolute, so 1 shows the image at its own pixel size. The image never moves off an edge it
 * covers, and is centred along a side it does not fill.
 */
public class ImageViewTouchBase extends ImageView {

	final Handler handler = new Handler();
	/**
	 * Distance already panned by the running BaseVerticalScrollTask.
	 */
	float animationOffset;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitImage();
		}
	}

	public float getCurrentScale() {
		displayMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * The scale at which the image fits the view.
	 */
	public float getDefaultScale() {
		baseMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to scale about (centerX, centerY) over 200 ms.
	 */
	public void animateZoomToPoint(float scale, float centerX, float centerY) {
		float current = getCurrentScale();
		handler.post(new ZoomTask(this, System.currentTimeMillis(), current, (scale - current) / 200f, centerX, centerY));
	}

	void zoomToPoint(float scale, float centerX, float centerY) {
		float delta = scale / getCurrentScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		applyMatrix();
	}

	void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/**
	 * Drops any zoom and pan and fits the current image into the view.
	 */
	private void fitImage() {
		// ImageView's constructor may set an image before the fields of this class exist.
		if (suppMatrix == null) {
			return;
		}
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			displayMatrix.set(baseMatrix);
			displayMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			displayMatrix.mapRect(rect);
			suppMatrix.postTranslate(edgeOffset(rect.left, rect.right, getWidth()), edgeOffset(rect.top, rect.bottom, getHeight()));
		}
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	/**
	 * The shift that centres a span shorter than size, or else pulls its nearer end back to the
	 * view's edge.
	 */
	private static float edgeOffset(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
