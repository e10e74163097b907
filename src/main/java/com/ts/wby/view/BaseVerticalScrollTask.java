/*
 * Animates a vertical pan of an ImageViewTouchBase over 200 ms, re-posting itself on the view's
 * handler until that time is used up, while view.animationOffset carries the total panned so far
 * from one run to the next.
 */
package com.ts.wby.view;

final class BaseVerticalScrollTask implements Runnable
{
   private final long  startTime;
   private final float distance;
   private final float duration;
   
   final ImageViewTouchBase view;
   
   BaseVerticalScrollTask(final ImageViewTouchBase imageViewTouchBase,
                          final long               startTime,
                          final float              distance)
   {
      this.view      = imageViewTouchBase;
      this.distance  = distance;
      this.startTime = startTime;
      this.duration  = 200.0F;
   }
   
   @Override
   public final void run()
   {
      final long  currentTime    = System.currentTimeMillis();
      final float currentDistance = Math.min(this.duration, currentTime - this.startTime);
      //计算下次要移动的距离差
      final float currentDeltaDistance = (currentDistance * this.distance) - this.view.animationOffset;
      this.view.panBy(0, currentDeltaDistance);
      this.view.animationOffset = currentDistance * this.distance;
      
      if (currentDistance < this.duration)
      {
         this.view.handler.post(this);
      }
   }
}
