/*
 * Ties a MovieRecorderView's camera to the life of its drawing surface, and acts only when
 * view.ready is set. The camera is opened when the surface appears and released when it goes. Size
 * or format changes are ignored, and an IOException from camera setup is printed and not passed
 * on.
 */
package com.ts.wby.view;

import android.view.SurfaceHolder;

import java.io.IOException;

final class RecorderSurfaceCallback implements SurfaceHolder.Callback
{
   final MovieRecorderView view;
   
   private RecorderSurfaceCallback(final MovieRecorderView movieRecorderView)
   {
      this.view = movieRecorderView;
   }

   RecorderSurfaceCallback(final MovieRecorderView movieRecorderView, final byte unused)
   {
      this(movieRecorderView);
   }

   @Override
   public final void surfaceChanged(final SurfaceHolder holder,
                                    final int format,
                                    final int width,
                                    final int height)
   {
   }

   @Override
   public final void surfaceCreated(final SurfaceHolder holder)
   {
      if (this.view.ready)
      {
         try
         {
            MovieRecorderView.initCamera(this.view);
         }
         catch (final IOException e)
         {
            e.printStackTrace();
         }
      }
   }

   @Override
   public final void surfaceDestroyed(final SurfaceHolder holder)
   {
      if (this.view.ready)
      {
         this.view.releaseCamera();
      }
   }
}
