/*
 * This handler runs on the main looper and owns a worker HandlerThread. Frames go to the worker's
 * handler, which decodes them and posts success or failure back here, and each failure requests
 * one more frame, so only one frame is in flight at a time. Construction starts the loop and quit
 * ends it.
 */
package com.calroto.scanner.core.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calroto.plugins.zxing.activity.CaptureActivity;
import com.calroto.scanner.core.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the scan loop: asks the camera for a frame, decodes it on a worker
 * thread inside the activity's framing rect and hands a result to the activity
 * on the main thread, or asks for the next frame.
 */
public final class CaptureHandler extends Handler {
	/** Decode mode bits: one-dimensional barcodes, QR codes, or both (0x300). */
	private static final int BARCODE_MODE = 0x100;
	private static final int QRCODE_MODE = 0x200;

	private static final int MSG_DECODE = 1;
	private static final int MSG_SUCCEEDED = 2;
	private static final int MSG_FAILED = 3;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Set false after a success or by quit; handleMessage then drops every later message.
	 */
	private boolean running = true;

	public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		reader.setHints(hintsFor(decodeMode));
		decodeThread = new HandlerThread(CaptureHandler.class.getSimpleName());
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Result result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				// obtainMessage belongs to this outer handler, so the result lands on the main
				// thread.
				obtainMessage(result != null ? MSG_SUCCEEDED : MSG_FAILED, result).sendToTarget();
				return true;
			}
		});
		// The preview must start first, because requestPreviewFrame does nothing unless the camera
		// is previewing.
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
	}

	private static Map<DecodeHintType, Object> hintsFor(int decodeMode) {
		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
					BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
					BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// With no mode bit set, no format hint is added, and MultiFormatReader then tries all its
		// readers.
		if (!formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		return hints;
	}

	/** Worker thread: decodes one NV21 frame of the landscape sensor. */
	private Result decode(byte[] data, int width, int height) {
		// Only the first width*height bytes, the luminance plane of NV21, are used, so shorter
		// buffers are refused.
		if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
			return null;
		}
		// turn the luminance plane upright: the framing rect is in portrait coordinates
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates a quarter turn clockwise into an image height pixels wide: with width 4
				// and height 3, pixel (0,0) goes to index 0*3+3-0-1 = 2, the top right of the
				// upright image.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Rect frame = new Rect(0, 0, height, width);
		Rect area = new Rect(frame);
		Rect crop = activity.getFramingRect();
		// intersect clips the area to the activity's rect in place; a null rect, or one lying
		// outside the frame, decodes the whole frame.
		if (crop == null || !area.intersect(crop)) {
			area = frame;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				area.left, area.top, area.width(), area.height(), false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException notFound) {
			return null;
		} finally {
			// The reader is reset after every attempt, hit or miss, so no state from this frame
			// carries into the next.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == MSG_SUCCEEDED) {
			// No further frame is requested after a success, so the loop ends here until a new
			// handler is built.
			running = false;
			activity.handleDecode((Result) msg.obj, new Bundle());
		} else if (msg.what == MSG_FAILED) {
			cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
		}
	}

	public void quit() {
		running = false;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for a decode still running on the worker.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(MSG_SUCCEEDED);
		removeMessages(MSG_FAILED);
	}
}
