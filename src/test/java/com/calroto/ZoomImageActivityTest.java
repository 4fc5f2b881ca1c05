/*
 * Covers two screens. ResultActivity is opened with either a text extra or PNG bytes under the
 * same key, and the test checks what its text and image views show. ZoomImageActivity gets a
 * bitmap through its imageHandler, the way its download thread hands one over. The test then
 * checks the fitted scale, that double taps toggle the zoom, and that the back view finishes the
 * activity.
 */
package com.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroto.plugins.zxing.activity.ResultActivity;
import com.calroto.study.R;
import com.calroto.utils.ZoomImageView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result screen and the image viewer with its zoom view. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
    }

    private static ResultActivity result(Intent intent) {
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static Bitmap shownBitmap(ResultActivity activity) {
        // The image view must hold a BitmapDrawable here; a null drawable would throw before
        // getBitmap is reached.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.result_image)).getDrawable()).getBitmap();
    }

    @Test
    public void resultScreenShowsTheTextOrTheImageItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        ResultActivity activity = result(intent.putExtra("", "scanned text"));
        assertEquals("scanned text", ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
        assertNull(shownBitmap(activity));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The intent is reused, and putting the bytes under the same key replaces the earlier
        // text, so this screen gets only the image.
        activity = result(intent.putExtra("", png.toByteArray())); // the extras share the key ""
        Bitmap shown = shownBitmap(activity);
        assertEquals(50, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // Width and height come back unchanged, so the bytes were decoded without downsampling,
        // but into RGB_565 rather than the source's ARGB_8888.
        assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
    }

    private static void doubleTap(ZoomImageView view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The events fall at t, t+60, t+120 and t+180 ms, all at (100, 100), so the second
            // down comes 60 ms after the first up, close enough to count as a double tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], 100, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the zoom animation
    }

    @Test
    public void viewerFitsTheImageZoomsOnDoubleTapAndBackCloses() {
        ZoomImageActivity activity = Robolectric.buildActivity(ZoomImageActivity.class).setup().get();
        ZoomImageView zoom = activity.findViewById(R.id.zoomImageView);
        // the downloaded picture arrives the way the download thread hands it over
        activity.imageHandler.obtainMessage(1, Bitmap.createBitmap(2 * zoom.getWidth(), 2 * zoom.getHeight(),
                Bitmap.Config.ARGB_8888)).sendToTarget();
        // Lets the handler process the message and show the bitmap before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0.5f, zoom.getScale(), 0.001f); // fitted into the view

        doubleTap(zoom);
        // The first double tap zooms in to 1.5; the second returns to the fitted 0.5.
        assertEquals(1.5f, zoom.getScale(), 0.001f);
        doubleTap(zoom);
        assertEquals(0.5f, zoom.getScale(), 0.001f);

        activity.findViewById(R.id.back_to_home1).performClick();
        assertTrue(activity.isFinishing());
    }
}
