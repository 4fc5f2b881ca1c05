package com.calroto.scanner.core.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Finishes the scan screen after five minutes without a scan while it is shown. */
public final class InactivityTimer {
	/**
	 * 5 x 60 x 1000 = 300,000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};
	private boolean resumed;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
	}

	/** A scan happened: start the spell again. */
	public void onActivity() {
		// Removing first means there is never more than one pending finish. While paused, nothing
		// is posted.
		handler.removeCallbacks(finisher);
		if (resumed) {
			handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
		}
	}

	public void onPause() {
		resumed = false;
		handler.removeCallbacks(finisher);
	}

	/**
	 * Starts a full five-minute wait each time the screen comes back.
	 */
	public void onResume() {
		resumed = true;
		onActivity();
	}

	/**
	 * Same as pausing: any pending finish is removed.
	 */
	public void shutdown() {
		onPause();
	}
}
