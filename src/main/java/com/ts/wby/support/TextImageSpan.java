/*
 * Span that draws a text label in place of an image: getSize measures the stored text at 16 sp and
 * returns that width, then draw paints a transparent rectangle and the spanned characters in blue.
 * getSize builds the Paint and bounds that draw uses, so the framework's call to getSize must come
 * before draw.
 */
package com.ts.wby.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.TypedValue;

public final class TextImageSpan extends ImageSpan {

    /**
     * Measured in getSize to set the span width.
     */
    private String text;
    /**
     * Chooses between drawing the drawable and drawing a transparent box; the public constructor
     * sets it false.
     */
    private boolean hasDrawable;
    private Context context;
    //当前字号、以sp为单位
    private int textSizeSp;
    private Rect bounds;
    private Paint paint;

    /**
     * Private so that callers go through the public constructor, whose parameters come in the
     * reverse order.
     */
    private TextImageSpan(Context context, String text) {
        // No drawable is passed to the superclass; the span's appearance comes from this class's
        // own drawing.
        super((Drawable) null);
        this.text = text;
        this.context = context;
        // Fixed at 16 sp; converted to pixels in getSize.
        this.textSizeSp = 16;
    }

    public TextImageSpan(String text, Context context) {
        this(context, text);
        this.hasDrawable = false;
    }

    /**
     * Relies on paint and bounds from the latest getSize call.
     */
    public void draw(Canvas canvas, CharSequence text, int mStart, int mEnd,
                     float x, int top, int y, int bottom, Paint paint) {
        if (hasDrawable) {
            Drawable b = getDrawable();
            canvas.save();
            canvas.translate(x, y);
            b.draw(canvas);
            canvas.restore();
        } else {
            // Alpha 0, so the box covering the measured width is invisible.
            this.paint.setColor(0x00000000);
            canvas.drawRect(x, top, x + bounds.width(), bottom, this.paint);
        }

        // Opaque blue; the characters drawn are the spanned range of the line's text, not the text
        // field.
        this.paint.setColor(0xff0000ff);
        canvas.drawText(text, mStart, mEnd, x, y, this.paint);
    }

    /**
     * Leaves fm unchanged, so the line height comes from the surrounding text.
     */
    public int getSize(Paint paint, CharSequence text, int mStart, int mEnd,
                       Paint.FontMetricsInt fm) {
        if (hasDrawable) {
            bounds = getDrawable().getBounds();
        } else {
            // Empty rectangle that getTextBounds fills in below.
            bounds = new Rect(0, 0, 0, 0);
        }
        // A fresh anti-aliased Paint on each measurement, shared with the next draw call.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        // Sp to pixels using the device's display metrics, truncated to whole pixels; 16 sp at a
        // scaled density of 2 gives 32.
        float px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources()
                        .getDisplayMetrics());
        this.paint.setTextSize(px);
        // Fills bounds with the text's tight bounding box at that size.
        this.paint.getTextBounds(this.text, 0, this.text.length(), bounds);

        // The right edge of the text bounds is used as the span's width in pixels.
        return bounds.right;
    }
}
