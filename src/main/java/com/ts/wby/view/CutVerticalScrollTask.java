/*
 * Vertical pan of an ImageViewTouchForCut over 200 ms, re-posted on the cut view's handler.
 * cut.animationOffset holds the amount already panned and is separate from the horizontal task's
 * scrollOffset.
 */
package com.ts.wby.view;

final class CutVerticalScrollTask implements Runnable
{
   private final long  startTime;
   private final float distance;
   private final float duration;
   
   final ImageViewTouchForCut cut;
   
   CutVerticalScrollTask(final ImageViewTouchForCut cut,
                         final long startTime,
                         final float distance)
   {
      this.cut = cut;
      this.startTime = startTime;
      this.duration  = 200.0F;
      this.distance  = distance;
   }
   
   @Override
   public final void run()
   {
      final long  currentTime    = System.currentTimeMillis();
      final float currentDistance = Math.min(this.duration, currentTime - this.startTime);
      //计算下次要移动的距离差
      final float currentDeltaDistance = (currentDistance * this.distance) - this.cut.animationOffset;
      this.cut.panBy(0, currentDeltaDistance);
      this.cut.animationOffset = currentDistance * this.distance;
      
      // Elapsed time is clamped to 200, so the last run pans exactly up to distance * 200 before
      // the task stops re-posting.
      if (currentDistance < this.duration)
      {
         this.cut.handler.post(this);
      }
   }
}
