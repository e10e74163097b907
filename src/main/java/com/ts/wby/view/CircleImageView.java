package com.ts.wby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows only the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int count = canvas.saveLayer(0, 0, w, h, null);
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, maskPaint);
		// SRC_IN keeps the image only where the circle was drawn.
		canvas.saveLayer(0, 0, w, h, xferPaint);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
