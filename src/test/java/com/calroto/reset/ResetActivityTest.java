package com.calroto.reset;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.calroto.TestSupport;
import com.calroto.study.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

// BaseActivity.showToast takes its first branch (hidden texts), so every message here is the same toast:
// the tests count toasts and check which step the screen is on.
@RunWith(RobolectricTestRunner.class)
public class ResetActivityTest {

    private static final String PHONE = "13800000000"; // the server's registered account

    private BackendServer server;
    private ActivityController<ResetActivity> controller;
    private ResetActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        server = BackendServer.start(18080);
        controller = Robolectric.buildActivity(ResetActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Code with countdown, the code verified by the server opens the password step. */
    @Test
    public void verifiedCodeOpensPasswordStep() throws Exception {
        String resend = activity.getString(R.string.txt_resend);
        type(R.id.et_sms_phone, PHONE);
        click(R.id.tv_get_verify);
        TestSupport.waitUntil(() -> text(R.id.tv_get_verify).matches(resend + "[1-8]?\\d"));

        type(R.id.et_sms_code, server.lastCode(PHONE));
        click(R.id.btn_next);
        TestSupport.waitUntil(() -> visibility(R.id.ll_password_container) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.sms_container));
        assertEquals(resend, text(R.id.tv_get_verify)); // countdown stopped

        // empty, different, shorter than 8: refused on the spot
        String[][] refused = {{"", "abcd1234"}, {"abcd1234", "abcd12345"}, {"abc123", "abc123"}};
        for (String[] entry : refused) {
            type(R.id.et_set, entry[0]);
            type(R.id.et_confirm, entry[1]);
            assertRefused(R.id.btn_confirm);
        }
    }

    @Test
    public void codeAndVerificationRefusals() throws Exception {
        type(R.id.et_sms_phone, "1380000000"); // 10 digits
        assertRefused(R.id.tv_get_verify);
        type(R.id.et_sms_phone, "");
        assertRefused(R.id.btn_next);
        type(R.id.et_sms_phone, PHONE);
        assertRefused(R.id.btn_next); // no code

        // the server's refusals: an unregistered phone gets no code, a wrong code keeps the SMS step
        type(R.id.et_sms_phone, "13900000009");
        click(R.id.tv_get_verify);
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(activity.getString(R.string.get_varify_code), text(R.id.tv_get_verify));
        type(R.id.et_sms_phone, PHONE);
        type(R.id.et_sms_code, "000000");
        click(R.id.btn_next);
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 5);
        assertEquals(View.GONE, visibility(R.id.ll_password_container));
    }

    /** A message is shown and nothing is sent (sending shows the loading dialog first). */
    private void assertRefused(int button) {
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.reset();
        click(button);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }
}
