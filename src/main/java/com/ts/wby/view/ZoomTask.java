/*
 * Animates an ImageViewTouchBase's zoom about a fixed focal point over 200 ms, re-posting itself
 * on the view's handler until that time runs out.
 */
package com.ts.wby.view;

final class ZoomTask implements Runnable
{
   private final float startScale;
   private final float focalX;
   private final float focalY;
   private final float deltaScale;
   private final long startTime;
   private final float duration;
   
   final ImageViewTouchBase view;
   
   ZoomTask(final ImageViewTouchBase imageViewTouchBase, final long     when,
            final float              startScale,              final float deltaScale,
            final float              focalX,                  final float focalY)
   {
      this.view       = imageViewTouchBase;
      this.duration   = 200.0F;
      this.startTime  = when;
      this.startScale = startScale;
      this.deltaScale = deltaScale;
      this.focalX     = focalX;
      this.focalY     = focalY;
   }

   @Override
   public final void run()
   {
      final long  now = System.currentTimeMillis();
      final float currentMS = Math.min(this.duration, now - this.startTime);
      // The scale is recomputed from the start each run instead of being added to, so skipped
      // frames cause no drift: with startScale 1 and deltaScale 0.005, 100 ms gives 1.5 and 200 ms
      // gives 2.
      final float newScale = this.startScale + (this.deltaScale * currentMS);
      this.view.zoomToPoint(newScale, this.focalX, this.focalY);
      
      if (currentMS < this.duration)
      {
         this.view.handler.post(this);
      }
   }
}
