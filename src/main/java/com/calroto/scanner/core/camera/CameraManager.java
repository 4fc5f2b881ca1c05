package com.calroto.scanner.core.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on a preview surface, picks a preview size that fits
 * the screen and hands single preview frames (NV21) to a requesting handler.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
	/**
	 * Preview sizes above 1920 x 1080 = 2,073,600 pixels are skipped when choosing a size.
	 */
	private static final int MAX_PREVIEW_AREA = 1920 * 1080;

	private final Context context;
	private final FrameCallback frameCallback = new FrameCallback();
	private Camera camera;
	private Point cameraResolution;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Reuses an already open camera, so a repeat call only rebinds the surface and reapplies the
	 * parameters.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			// Camera.open() returns null when the device has no back-facing camera; that case
			// becomes an IOException.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException();
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		Camera.Parameters parameters = theCamera.getParameters();
		Camera.Size size = choosePreviewSize(parameters);
		parameters.setPreviewSize(size.width, size.height);
		// Continuous focus is set only when listed, because setParameters fails on an unsupported
		// mode.
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null
				&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		theCamera.setParameters(parameters);
		// the scan screen is portrait while the sensor is landscape
		theCamera.setDisplayOrientation(90);
		// Stored last and in sensor orientation; every frame sent afterwards reports this size as
		// its width and height.
		cameraResolution = new Point(size.width, size.height);
	}

	/** The supported size closest to the screen's aspect ratio, largest first. */
	private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
		// A 1080 x 2340 screen gives 2340 / 1080 = 2.17 whichever way it is held. The max(1, ...)
		// keeps a zero dimension from dividing by zero.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
				/ Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
		// This stays the result when no list is given or every listed size is over the area cap.
		Camera.Size best = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null) {
			return best;
		}
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			if (size.width * size.height > MAX_PREVIEW_AREA) {
				continue;
			}
			float diff = Math.abs((float) size.width / size.height - screenRatio);
			boolean sameRatio = Math.abs(diff - bestDiff) <= 0.01f;
			// The first eligible size always beats the Float.MAX_VALUE start. After that, a size
			// wins if its ratio is closer by more than 0.01, or if it is within 0.01 of the best
			// and larger in area, so 1920x1080 beats 1280x720.
			if (diff < bestDiff - 0.01f
					|| (sameRatio && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = Math.min(diff, bestDiff);
			}
		}
		return best;
	}

	/**
	 * The preview is stopped before release. Afterwards isOpen() is false and the preview and
	 * frame calls do nothing.
	 */
	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the callback and its target keeps a frame that arrives after the stop from
			// being passed on.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			frameCallback.target(null, 0);
			previewing = false;
		}
	}

	/** The camera's preview size in sensor (landscape) orientation. */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	/**
	 * Asks for one preview frame; it arrives at the handler as a message with
	 * the given what, arg1/arg2 = frame width/height and obj = the NV21 bytes.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int what) {
		// Does nothing unless the preview is running, so startPreview must come first. Each call
		// yields at most one frame.
		if (camera != null && previewing) {
			frameCallback.target(handler, what);
			camera.setOneShotPreviewCallback(frameCallback);
		}
	}

	private final class FrameCallback implements Camera.PreviewCallback {
		private Handler handler;
		private int what;

		synchronized void target(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler target;
			int message;
			// The target is read and cleared together, so one request sends at most one message
			// even if the callback runs again.
			synchronized (this) {
				target = handler;
				message = what;
				handler = null;
			}
			Point resolution = cameraResolution;
			if (target != null && resolution != null) {
				target.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
			}
		}
	}
}
