package com.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calroto.login.LoginActivityNew;
import com.calroto.plugins.x5webview.X5WebView;
import com.calroto.plugins.zxing.activity.CaptureActivity;
import com.calroto.study.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The JS bridge MainActivity registers on its web view, called as the page calls it.
 * Every name the code computes is hidden (""): the bridge's own name, JSON field names, extra keys,
 * the permission it checks and the commands of smartPracticesLuyin.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private MainActivity activity;
    private WebView web;
    private MainActivity.JsBridge js;

    @Before
    public void setUp() throws Exception {
        // Each test starts with no stored preferences.
        TestSupport.resetPreferences();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getView returns the android.webkit.WebView inside the wrapper; its shadow holds the
        // registered bridge.
        web = (WebView) ((X5WebView) activity.findViewById(R.id.xwv_view)).getView();
        js = (MainActivity.JsBridge) shadowOf(web).getJavascriptInterface("");
        shadowOf(activity).clearNextStartedActivities(); // onCreate's storage permission request
    }

    @After
    public void tearDown() {
        c.e.a.a.a_2.c().j(); // frees the recorder singleton: the page has no way to stop a recording
    }

    @Test
    public void rotateScreenEntersAndLeavesFullscreen() {
        View topBar = activity.findViewById(R.id.back_forward_button);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                activity.findViewById(R.id.xwv_view).getLayoutParams();

        // 1 enters landscape fullscreen with the top bar gone and no top margin; 0 undoes all
        // four.
        js.rotateScreen(1);
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(0, params.topMargin);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(fullscreen());

        js.rotateScreen(0);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // 45 dp rounded to pixels. At density 1.5 that is (int) (67.5 + 0.5) = 68.
        assertEquals((int) (45 * activity.getResources().getDisplayMetrics().density + 0.5f), params.topMargin);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(fullscreen());
    }

    @Test
    public void sharePanelSendsThePageSharedByTheBridgeToWechat() throws Exception {
        shadowOf(web).getWebViewClient().onPageFinished(web, ""); // page loaded: the share takes its title
        js.showWechatShare("{\"\":\"http://127.0.0.1/page\"}"); // one hidden field name serves all four
        shadowOf(Looper.getMainLooper()).idle(); // the values reach the activity through its handler
        View panel = activity.findViewById(R.id.share_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_image_button).getVisibility());

        activity.findViewById(R.id.share_image_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.share_cancel_button).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Clicking a share target also closes the panel.
        activity.findViewById(R.id.share_image_button).performClick();
        assertEquals("http://127.0.0.1/page", share(R.id.share_to_friend));
        assertEquals(View.GONE, panel.getVisibility());

        js.hideWechatShare(); // clears what the page shared
        // After hiding, the button is INVISIBLE, not GONE, and a later share logs an empty URL.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.share_image_button).getVisibility());
        assertEquals("", share(R.id.moments));
    }

    @Test
    public void navigationCallsStartTheirScreens() {
        js.modifyPassword();
        assertEquals(ModifyPasswordForced.class.getName(), nextStarted().getComponent().getClassName());

        js.callPhone("10086"); // action and scheme are hidden: an intent with action "" and the number as data
        Intent call = nextStarted();
        assertEquals("", call.getAction());
        assertEquals("10086", call.getDataString());

        js.signinglocation("{\"\":\"42\"}"); // every field is read under the one hidden name
        Intent sign = nextStarted();
        assertEquals(LocationSDKActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("42", sign.getStringExtra(""));
        js.signinglocation("{}"); // a missing field or a broken string starts nothing
        js.signinglocation("not json");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Logout opens the new login screen and finishes this activity.
        js.logout();
        assertEquals(LoginActivityNew.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionCallsAskFirstWithTheirRequestCodes() {
        // No permission is granted, so each call only records a request under its code and shows
        // PrivacyInfoDialog.
        assertAsksPermission(() -> js.smartPracticesLuyin(""), 258);
        assertAsksPermission(() -> js.scannerAction("1", "onScan", "x"), 257);
        assertAsksPermission(() -> js.downloadFile("http://127.0.0.1:18080/static/logo.png"), 65552);
        // Nothing was started and no recording file was made while the permission was missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, wavFiles().length);
    }

    @Test
    public void scannerActionWithPermissionOpensTheScanner() {
        // With the permission granted, the scanner opens at once and carries the callback name as
        // an extra.
        grantTheCheckedPermission();
        js.scannerAction("1", "onScan", "x");
        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("onScan", scan.getStringExtra(""));
    }

    @Test
    public void recordingStartsAndOnlyTheStartCommandIsReachable() throws Exception {
        grantTheCheckedPermission();
        // every command is compared with "" in turn, so "" always selects the first one: start
        js.smartPracticesLuyin("");
        // More than the 44-byte WAV header means samples are being written.
        TestSupport.waitUntil(() -> wavFiles().length == 1 && wavFiles()[0].length() > 44);
        File wav = wavFiles()[0];

        js.smartPracticesLuyin("stop"); // any other value matches no command: the recording goes on
        long length = wav.length();
        TestSupport.waitUntil(() -> wav.length() > length);
        // The first four bytes stay zero until the recording ends and the header is written.
        assertEquals("\0\0\0\0", header(wav)); // not finished

        c.e.a.a.a_2.c().j(); // ended here, as the page cannot; wait for the file to be written out
        TestSupport.waitUntil(() -> "RIFF".equals(header(wav)));
    }

    private void grantTheCheckedPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(""); // the name the code checks is hidden
    }

    private void assertAsksPermission(Runnable call, int requestCode) {
        // Counting dialogs before the call proves a new one was shown, not an earlier one.
        int shown = ShadowDialog.getShownDialogs().size();
        call.run();
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyInfoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a share target and returns the URL shareToWechat logs first (under the hidden tag). */
    private String share(int target) throws Exception {
        // Cleared first so that entry 0 is the URL logged by this click.
        ShadowLog.clear();
        activity.findViewById(target).performClick();
        // WeChat is not installed: its SDK refuses the request (sendReq returns false)
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        return ShadowLog.getLogsForTag("").get(0).msg;
    }

    private static File[] wavFiles() {
        // listFiles returns null when the directory is missing; that counts as no files.
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".wav"));
        return files == null ? new File[0] : files;
    }

    private static String header(File file) throws Exception {
        byte[] bytes = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(bytes);
        }
        // A finished file starts with RIFF.
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
