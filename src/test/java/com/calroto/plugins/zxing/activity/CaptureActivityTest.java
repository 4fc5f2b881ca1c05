package com.calroto.plugins.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.calroto.TestSupport;
import com.calroto.study.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** QR scan screen and the screen the scan result is handed to. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        // opened as MainActivity's scannerAction does, with the page's callback under the key ""
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("", "onScan");
        activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    /** The surface comes up (Robolectric does not do it), which opens the camera and starts the scan loop. */
    private ShadowCamera startCamera() throws Exception {
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capture_preview)).getHolder());
        Field field = activity.getCameraManager().getClass().getDeclaredField("camera");
        field.setAccessible(true);
        return shadowOf((Camera) field.get(activity.getCameraManager()));
    }

    /** A 640x480 NV21 landscape frame; with a QR code its pixels land centred in the portrait picture. */
    private static byte[] frame(String qrText) throws Exception {
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        if (qrText != null) {
            BitMatrix code = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 200, 200);
            for (int row = 0; row < 200; row++) {
                for (int col = 0; col < 200; col++) {
                    // portrait (col, row) offset to centre (140, 220) comes from landscape (x = row, y = 479 - col)
                    if (code.get(col, row)) {
                        nv21[(220 + row) + (479 - 140 - col) * 640] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void qrFrameIsDecodedAndHandedToResultScreen() throws Exception {
        startCamera().invokePreviewCallback(frame("{\"code\":\"1\"}"));
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerResultActivity.class.getName(), started.getComponent().getClassName());

        ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class, started).setup().get();
        assertNull(ShadowToast.getLatestToast()); // scan data present: handed on, no complaint
        assertFalse(result.isFinishing());

        Robolectric.buildActivity(ScannerResultActivity.class).setup();
        assertNotNull(ShadowToast.getLatestToast()); // no scan data: the screen says so
    }

    @Test
    public void frameWithoutCodeAsksForTheNextFrame() throws Exception {
        ShadowCamera camera = startCamera();
        camera.invokePreviewCallback(frame(null));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
        byte[] qr = frame("next");
        TestSupport.waitUntil(() -> {
            camera.invokePreviewCallback(qr);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
    }

    @Test
    public void screenClosesAfterFiveMinutesWithoutScan() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(activity.isFinishing());
    }
}
