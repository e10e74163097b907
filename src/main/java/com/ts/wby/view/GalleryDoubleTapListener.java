/*
 * Handles a double tap on a MyGallery by toggling the zoom of the selected page's product_image
 * view. The view found is stored as gallery.currentImageView and animated about the gallery's
 * center. It goes back to its default scale when zoomed past it, and otherwise to scale 1.
 */
package com.ts.wby.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ts.chat.R;

final class GalleryDoubleTapListener extends GestureDetector.SimpleOnGestureListener
{
   final MyGallery gallery;
   
   private GalleryDoubleTapListener(final MyGallery myGallery)
   {
      this.gallery = myGallery;
   }

   /**
    * Forwards to the private constructor and ignores the byte argument.
    */
   GalleryDoubleTapListener(final MyGallery myGallery, final byte unused)
   {
      this(myGallery);
   }

   @Override
   public final boolean onDoubleTap(final MotionEvent event)
   {
      final View view = this.gallery.getSelectedView().findViewById(R.id.product_image);
      
      if (view instanceof ImageViewTouchBase)
      {
         this.gallery.currentImageView = (ImageViewTouchBase)view;
         
         if (this.gallery.currentImageView.getCurrentScale() > this.gallery.currentImageView.getDefaultScale())
         {
            this.gallery.currentImageView.animateZoomToPoint(this.gallery.currentImageView.getDefaultScale(),
                                                             this.gallery.viewWidth / 2,
                                                             this.gallery.viewHeight / 2);
         }
         else
         {
            this.gallery.currentImageView.animateZoomToPoint(1,
                                                             this.gallery.viewWidth / 2,
                                                             this.gallery.viewHeight / 2);
         }
      }
      
      // Returns true even when the view is not an ImageViewTouchBase, so every double tap is
      // consumed.
      return true;
   }
}
