/*
 * Horizontal pan of an ImageViewTouchForCut over 200 ms. The total applied so far is kept in
 * cut.scrollOffset, which must hold the starting offset (normally 0) when the task is first
 * posted.
 */
package com.ts.wby.view;

final class CutHorizontalScrollTask implements Runnable
{
   private final long  startTime;
   private final float distance;
   private final float duration;

   final ImageViewTouchForCut cut;

   CutHorizontalScrollTask(final ImageViewTouchForCut imageViewTouchForCut,
                           final long   startTime,
                           final float  distance)
   {
      this.cut = imageViewTouchForCut;
      this.startTime     = startTime;
      this.duration      = 200.0F;
      this.distance      = distance;
   }
   
   @Override
   public final void run()
   {
      final long  currentTime = System.currentTimeMillis();
      final float currentMS   = Math.min(this.duration, currentTime - this.startTime);
      // Panning only the difference from scrollOffset lets a late frame catch up in one step, and
      // after 200 ms the total reaches distance * 200.
      final float delta       = (this.distance * currentMS) - this.cut.scrollOffset;
      this.cut.panBy(delta, 0);
      this.cut.scrollOffset = this.distance * currentMS;
      
      // post runnable again if animation not finished
      if (currentMS < this.duration)
      {
         this.cut.handler.post(this);
      }
   }
}
