/*
 * Gesture listener for a MyScrollerView that reports whether a scroll step is mostly vertical.
 */
package com.ts.wby.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener
{
   final MyScrollerView view;
   
   private ScrollDirectionListener(final MyScrollerView myScrollerView)
   {
      super();
      this.view = myScrollerView;
   }

   ScrollDirectionListener(final MyScrollerView myScrollerView, final byte unused)
   {
      this(myScrollerView);
   }

   @Override
   public final boolean onScroll(final MotionEvent e1,           final MotionEvent e2,
                                 final float       distanceX,    final float       distanceY)
   {
      // A tie counts as vertical: distances of 5 and 5 give true, while 6 across and 2 down give
      // false.
      return Math.abs(distanceY) >= Math.abs(distanceX);
   }
}
