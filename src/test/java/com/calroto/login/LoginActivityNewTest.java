package com.calroto.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calroto.PrivacyActivity;
import com.calroto.TestSupport;
import com.calroto.base.LoadingDialog;
import com.calroto.reset.ResetActivity;
import com.calroto.study.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * LoginActivityNew. Every text change on this screen posts message 1280, whose hidden colour text ("")
 * makes Color.parseColor throw when the main looper runs it; the status answer itself clears the inputs. So the
 * screen is built without setup()'s idling and the looper is only ever stepped up to the answer being shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityNewTest {

    private static final String PHONE = "13800000000"; // the server's seeded account

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        Glide.tearDown(); // no pictures cached by an earlier test: the logo's load starts by clearing it
        // Each test gets its own server on 18080; tearDown stops it unless the test set it to
        // null.
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() throws Exception {
        Thread.sleep(300); // let answers still in flight reach this test's looper, which Robolectric then clears
        // Null when a test stopped the server itself.
        if (server != null) server.stop();
    }

    private static LoginActivityNew open() {
        // Not setup(): it would idle the looper and run the queued 1280 messages described above.
        return Robolectric.buildActivity(LoginActivityNew.class).create().start().resume().get();
    }

    /** Waits for the condition; with step, runs the main looper one message at a time meanwhile. */
    private static void waitFor(boolean step, Callable<Boolean> done) throws Exception {
        // Stepping stops as soon as done holds, so messages queued behind the answer stay unrun.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            // The deadline is checked before every step or sleep.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Without step the looper is never run; only background threads can make done true.
            if (step && !looper.isIdle()) looper.runOneTask(); else Thread.sleep(10);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String hint(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getHint().toString();
    }

    private static boolean loading(Dialog dialog) {
        // Other dialogs, such as the mode dialog, do not count as loading.
        return dialog instanceof LoadingDialog && dialog.isShowing();
    }

    // Status "closed" -> password mode; the config's logo starts loading (the placeholder clears the logo)
    @Test
    public void startWithRegistrationClosedShowsPasswordLogin() throws Exception {
        LoginActivityNew a = open();
        ImageView logo = a.findViewById(R.id.iv_logo);
        // Before the looper runs, the logo still has its drawable; the load's placeholder then
        // clears it.
        assertNotNull(logo.getDrawable());
        waitFor(true, () -> logo.getDrawable() == null);
        assertEquals(View.VISIBLE, visibility(a, R.id.container_linearLayout));
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_password));
        assertEquals(View.GONE, visibility(a, R.id.sms_login_container));
        assertEquals(View.GONE, visibility(a, R.id.ll_login));
        // No toast: the status answer arrived and was applied without error.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // Other branch: status "open" -> SMS login / register, also offered so by the mode dialog
    @Test
    public void startWithRegistrationOpenShowsSmsRegister() throws Exception {
        // Makes the server answer the status check with "open".
        server.setRegistration(true);
        LoginActivityNew a = open();
        waitFor(true, () -> visibility(a, R.id.sms_login_container) == View.VISIBLE);
        assertEquals(View.GONE, visibility(a, R.id.container_linearLayout));
        assertEquals(a.getString(R.string.login_register), text(a.findViewById(R.id.bv_view)));
        assertNull(((ImageView) a.findViewById(R.id.iv_logo)).getDrawable()); // zipped config answer applied too
        a.findViewById(R.id.iv_phone).performClick();
        assertEquals(a.getString(R.string.sms_login_register),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.sms_login)));
    }

    // Failure path: no server -> a toast ("": showToast's first branch), the layout stays as it was
    @Test
    public void startWithoutServerShowsFailureToast() throws Exception {
        // Null so tearDown does not stop it a second time.
        server.stop();
        server = null;
        LoginActivityNew a = open();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // The failure leaves the logo as it was: no config answer was applied.
        assertNotNull(((ImageView) a.findViewById(R.id.iv_logo)).getDrawable());
    }

    // Registration the server refuses (wrong code) shows its reason: a toast, where it used to go on as registered
    @Test
    public void refusedRegistrationShowsToast() throws Exception {
        server.stop();
        LoginActivityNew a = open(); // no server: the status check fails with a toast and changes no input
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // Restarted on the same port only after the status check failed, so only the registration
        // reaches it.
        server = BackendServer.start(18080);
        // Called on the presenter directly, with no typing, so no 1280 message is queued.
        a.presenter.registerUser("", "13900000009", "000000");
        // The second toast is the server's refusal of the wrong code.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
    }

    // SMS mode from the dialog, code issued by the server, then the login request (loading dialog). The
    // answers (countdown; refusal of the body {"": code}) queue behind the typing's 1280 messages: the test ends here.
    @Test
    public void smsLoginRequestsCodeAndSendsLogin() throws Exception {
        LoginActivityNew a = open();
        a.findViewById(R.id.iv_phone).performClick();
        // Switches the screen to SMS mode through the dialog, as a user would.
        ShadowDialog.getLatestDialog().findViewById(R.id.sms_login).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.sms_login_container));
        type(a, R.id.et_phone, PHONE);
        a.findViewById(R.id.tv_get_verify).performClick();
        Dialog codeLoading = ShadowDialog.getLatestDialog();
        assertTrue(loading(codeLoading));
        // step is false: the phone typed above has queued a 1280 message, which throws if the
        // looper runs it.
        waitFor(false, () -> server.lastCode(PHONE) != null);
        type(a, R.id.et_varify, server.lastCode(PHONE));
        ((CheckBox) a.findViewById(R.id.cb_checkpr)).setChecked(true);
        a.findViewById(R.id.bv_view).performClick();
        // A new loading dialog, not the one from the code request.
        assertNotSame(codeLoading, ShadowDialog.getLatestDialog());
        assertTrue(loading(ShadowDialog.getLatestDialog()));
        // No toast, because the answers were never run on the looper.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // SMS login rules: no phone, 10 digits, no code, privacy not accepted -> a toast each ("" text), no request
    @Test
    public void smsValidationRefusesWithoutRequest() throws Exception {
        LoginActivityNew a = open();
        a.findViewById(R.id.iv_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sms_login).performClick();
        // Toast 1: no phone.
        a.findViewById(R.id.tv_get_verify).performClick();
        type(a, R.id.et_phone, "1380000000");
        // Toast 2: only 10 digits.
        a.findViewById(R.id.tv_get_verify).performClick();
        // Toast 3: no code.
        a.findViewById(R.id.bv_view).performClick();
        type(a, R.id.et_varify, "123456");
        // Toast 4: privacy box not checked.
        a.findViewById(R.id.bv_view).performClick();
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the mode dialog, not a loading one: no request was sent.
        assertFalse(loading(ShadowDialog.getLatestDialog()));
    }

    // loginMode is always "" (hidden mode texts), so a filled password form takes the SMS branch: the
    // (empty) phone is refused with a toast and no request is made. The eye icon shows / hides the password.
    @Test
    public void passwordLoginTakesSmsBranch() throws Exception {
        LoginActivityNew a = open();
        type(a, R.id.ac_vt, PHONE);
        type(a, R.id.pw_vt, "secret");
        ((CheckBox) a.findViewById(R.id.cb_checkpr)).setChecked(true);
        // The typed phone went to ac_vt, while the SMS branch reads its own, still empty, phone
        // field.
        a.findViewById(R.id.bv_view).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // No dialog at all, so neither the mode dialog nor a loading dialog was opened.
        assertNull(ShadowDialog.getLatestDialog());
        EditText password = a.findViewById(R.id.pw_vt);
        // The first click shows the password, the second hides it again.
        a.findViewById(R.id.iv_pass).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.findViewById(R.id.iv_pass).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // The mode dialog's phone login, and the link back to account login
    @Test
    public void loginModeDialogSwitchesModes() throws Exception {
        LoginActivityNew a = open();
        a.findViewById(R.id.iv_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.sms_login), text(dialog.findViewById(R.id.sms_login)));
        dialog.findViewById(R.id.phone_login).performClick();
        // Choosing a mode closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(a.getString(R.string.please_input_phone), hint(a, R.id.ac_vt));
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_password));
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_login));
        // The link back to account login hides itself once used.
        a.findViewById(R.id.ll_login).performClick();
        assertEquals(a.getString(R.string.please_input_only_username), hint(a, R.id.ac_vt));
        assertEquals(View.GONE, visibility(a, R.id.ll_login));
    }

    // Forgot-password link -> ResetActivity; the privacy text's link -> PrivacyActivity
    @Test
    public void forgotAndPrivacyLinksOpenTheirPages() {
        LoginActivityNew a = open();
        a.findViewById(R.id.tv_forget).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // privacy page.
        assertEquals(ResetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TextView privacy = a.findViewById(R.id.tv_privacy);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        // Exactly one clickable span: the privacy link.
        assertEquals(1, links.length);
        links[0].onClick(privacy);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // WeChat login without the privacy box -> a toast, no request, nothing started
    @Test
    public void wechatLoginNeedsPrivacy() {
        LoginActivityNew a = open();
        a.findViewById(R.id.iv_wechat).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
