package com.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calroto.plugins.x5webview.X5WebView;
import com.calroto.study.R;
import com.calroto.utils.HttpUtil;
import com.zlw.main.recorderlib.utils.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;


/**
 * MainActivity's web view, recorder, version check and inline login, plus HttpUtil's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
    }

    /** The web view loads its page with the JS bridge, the recorder is set up, the version check runs. */
    @Test
    public void startLoadsPageBridgeRecorderAndVersionCheck() throws Exception {
        // Set to true first, so finding it false afterwards shows that startup turned the log off.
        Logger.enabled = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        X5WebView x5 = activity.findViewById(R.id.xwv_view);
        ShadowWebView web = shadowOf((WebView) x5.getView());
        assertEquals("", web.getLastLoadedUrl()); // the page URL is a hidden string
        // the bridge is added under its toString(), a hidden string
        assertEquals("JsBridge", web.getJavascriptInterface("").getClass().getSimpleName());

        assertFalse(Logger.enabled); // the recorder was set up with its log off

        // the check URL is hidden (empty): the request fails and the handler's failure toast shows
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // The failure toast's text is empty here as well.
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    /** A new intent asking for a fresh web view gets one that loads the page and the bridge, not the destroyed one. */
    @Test
    public void newIntentRecreatesWebView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        X5WebView old = controller.get().findViewById(R.id.xwv_view);
        // The key goes through TextDecoder, as it does in ModifyPasswordForcedTest; true asks for
        // a new web view.
        controller.newIntent(new Intent().putExtra(TextDecoder.decode(""), true));
        X5WebView x5 = controller.get().findViewById(R.id.xwv_view);
        assertNotSame(old, x5);
        ShadowWebView web = shadowOf((WebView) x5.getView());
        // The view now shown must be the new one, which has not been destroyed.
        assertFalse(web.wasDestroyCalled());
        assertEquals("", web.getLastLoadedUrl());
        assertEquals("JsBridge", web.getJavascriptInterface("").getClass().getSimpleName());
    }

    /** The inline login refuses empty fields with its message. */
    @Test
    public void loginRefusesEmptyFields() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are still untouched, so both are empty.
        activity.findViewById(R.id.bv_view).performClick();
        assertEquals(activity.getString(R.string.account_or_password_error), ShadowToast.getTextOfLatestToast());
    }

    /** The recording upload (HttpUtil) reports a server error status as a failure, not as an uploaded file. */
    @Test
    public void uploadErrorStatusIsFailure() throws Exception {
        // Other test classes use the same port; stopping it in finally frees it for them.
        BackendServer server = BackendServer.start(18080); // it serves no upload: 404
        try {
            // The callback may run on another thread; the blocking queue hands its result over.
            LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
            HttpUtil.uploadMultipart("http://127.0.0.1:18080/upload", Collections.<String, Object>singletonMap("", "x"), null, null, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    results.add("success");
                }

                @Override
                public void onFailure(String err) {
                    results.add("failure");
                }
            });
            // poll returns null after 15 s, so a missing callback also fails here.
            assertEquals("failure", results.poll(15, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }
}
