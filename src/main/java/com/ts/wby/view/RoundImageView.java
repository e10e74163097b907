/*
 * An ImageView whose drawing is clipped to a rounded rectangle the size of the view, with 10 dp
 * corners.
 */
package com.ts.wby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private final RectF bounds = new RectF();
    private float cornerRadius = 10f;

	private final Paint xferPaint = new Paint();
	private final Paint maskPaint = new Paint();

	public RoundImageView(Context context) {
		super(context);
        init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	private void init(){
		xferPaint.setAntiAlias(true);
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xFFFFFFFF);

        // Converts the 10 dp default to pixels once per instance, so at density 3 the radius
        // becomes 30 px.
        cornerRadius *= getResources().getDisplayMetrics().density;
	}

    @Override
    public void draw(Canvas canvas) {
        // The outer layer gets an opaque white rounded rectangle as a mask. The inner layer is
        // composited with SRC_IN on restore, so the image is kept only where the mask was drawn
        // and the corners become transparent. The two restores must match the two saveLayer calls.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // bounds tracks the view's own size in local coordinates and is shared by both layers and
        // the mask.
        bounds.set(0, 0, w, h);
    }
}
