/*
 * Plays a 150 ms beep on the music stream when the ringer is in normal mode, and a 200 ms
 * vibration when the VIBRATE permission is granted; the tone generator is made on first use and
 * kept until close.
 */
package com.calroto.scanner.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** A short beep (and a buzz where allowed) when a code has been read. */
public final class BeepManager {
	private static final int BEEP_MILLIS = 150;
	private static final long VIBRATE_MILLIS = 200L;

	private final Activity activity;
	private ToneGenerator toneGenerator;

	public BeepManager(Activity activity) {
		this.activity = activity;
		// The volume keys then change the music stream, the one the beep plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBeep() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// A missing audio service counts as normal mode; silent and vibrate modes skip the tone
		// but not the vibration.
		if (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (toneGenerator == null) {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			}
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS);
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)
				== PackageManager.PERMISSION_GRANTED) {
			vibrator.vibrate(VIBRATE_MILLIS);
		}
	}

	public synchronized void close() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}
}
