package com.ts.wby.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview surface: the camera opens when the surface is created and is released when it
 * is destroyed, while ready is set.
 */
public class MovieRecorderView extends SurfaceView {

	boolean ready = true;
	private Camera camera;

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new RecorderSurfaceCallback(this, (byte) 0));
	}

	static void initCamera(MovieRecorderView view) throws IOException {
		view.initCamera();
	}

	private void initCamera() throws IOException {
		camera = Camera.open();
		camera.setPreviewDisplay(getHolder());
		camera.startPreview();
	}

	void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
