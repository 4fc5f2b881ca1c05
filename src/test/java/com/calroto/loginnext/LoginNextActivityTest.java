package com.calroto.loginnext;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calroto.TestSupport;
import com.calroto.TextDecoder;
import com.calroto.chooseorg.ChooseOrgFragment;
import com.calroto.h.BindOptionDialog;
import com.calroto.setpassword.SetPasswordFragment;
import com.calroto.study.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginNextActivityTest {

    private BackendServer server;
    private ActivityController<LoginNextActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // the fragments are app-wide singletons: release them
        }
        server.stop();
    }

    /** The server's organisations in the picker; the chosen one fills the form and opens set-password. */
    @Test
    public void chosenOrganisationOpensSetPassword() throws Exception {
        open(false);
        assertTrue(shown() instanceof ChooseOrgFragment);
        click(R.id.btn_confirm);
        assertEquals(string(R.string.please_input_org), ShadowToast.getTextOfLatestToast());

        Dialog picker = openPicker();
        ListView list = picker.findViewById(android.R.id.list);
        ListAdapter orgs = list.getAdapter();
        assertEquals(3, orgs.getCount());
        list.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        assertEquals(orgs.getItem(1), text(R.id.tv_orgid));

        click(R.id.btn_confirm);
        assertTrue(shown() instanceof SetPasswordFragment);
        click(R.id.ll_back);
        assertTrue(shown() instanceof ChooseOrgFragment);
    }

    /** Skip sends the step to the server; its refusal is shown as subMsg + subCode. */
    @Test
    public void skipShowsServerAnswer() throws Exception {
        openSetPassword();
        click(R.id.btn_jump);
        // every body field is keyed "", so the server gets the organisation id where the session token belongs
        TestSupport.waitUntil(() -> "登录已失效1006".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setPasswordValidation() throws Exception {
        openSetPassword();
        assertEquals(string(R.string.password_must_not_empty), submitPasswords("abcd1234", " "));
        // the hidden pattern "" matches no non-empty password
        assertEquals(string(R.string.password_format_error), submitPasswords("abcd1234", "abcd1234"));
    }

    /** Opened again in the same process (a second login), each step starts afresh with what it is given. */
    @Test
    public void secondVisitGetsFreshSteps() throws Exception {
        open(true);
        Fragment bind = shown();
        controller.pause().stop().destroy();
        open(true);
        assertNotSame(bind, shown());
        controller.pause().stop().destroy();

        openSetPassword(); // the picker's first organisation, 101
        controller.pause().stop().destroy();
        open(false);
        Dialog picker = openPicker();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        click(R.id.btn_confirm);
        assertEquals("102", shown().getArguments().getString(TextDecoder.decode("")));
    }

    /** The options dialog switches the forms; an SMS code for the phone starts the countdown. */
    @Test
    public void bindFormsAndSmsCountdown() throws Exception {
        open(true);
        assertVisible(R.id.ll_user, R.id.ll_phone, R.id.sms_container);

        BindOptionDialog options = otherOptions();
        assertEquals(string(R.string.txt_phone_bind), ((TextView) options.findViewById(R.id.phone_login)).getText());
        assertEquals(string(R.string.txt_sms_bind), ((TextView) options.findViewById(R.id.sms_login)).getText());
        options.findViewById(R.id.phone_login).performClick();
        assertFalse(options.isShowing());
        assertVisible(R.id.ll_phone, R.id.ll_user, R.id.sms_container);

        otherOptions().findViewById(R.id.sms_login).performClick();
        assertVisible(R.id.sms_container, R.id.user_container, 0);
        type(R.id.et_sms_phone, "13900000001");
        click(R.id.tv_get_verify);
        TestSupport.waitUntil(() -> text(R.id.tv_get_verify).matches("[1-8]?\\d"));
        assertNotNull(server.lastCode("13900000001"));
    }

    @Test
    public void bindValidationAndRefusedCode() throws Exception {
        open(true);
        type(R.id.et_username, "13800000000");
        click(R.id.btn_bind);
        assertEquals(string(R.string.please_input_account_and_password), ShadowToast.getTextOfLatestToast());

        otherOptions().findViewById(R.id.sms_login).performClick();
        type(R.id.et_sms_phone, "12345");
        click(R.id.tv_get_verify);
        TestSupport.waitUntil(() -> "手机号格式错误1001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.get_varify_code), text(R.id.tv_get_verify));
    }

    /** Opened as LoginActivityNew opens it: the last extra under the hidden key is a boolean (true: bind). */
    private void open(boolean bind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNextActivity.class)
                .putExtra(TextDecoder.decode(""), bind);
        controller = Robolectric.buildActivity(LoginNextActivity.class, intent).setup();
    }

    private Dialog openPicker() throws Exception {
        click(R.id.ll_select);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.list) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void openSetPassword() throws Exception {
        open(false);
        openPicker().findViewById(android.R.id.button1).performClick();
        click(R.id.btn_confirm);
        assertTrue(shown() instanceof SetPasswordFragment);
    }

    private String submitPasswords(String password, String confirm) {
        type(R.id.et_set, password);
        type(R.id.et_confirm, confirm);
        ShadowToast.reset();
        click(R.id.btn_confirm);
        return ShadowToast.getTextOfLatestToast();
    }

    private BindOptionDialog otherOptions() {
        click(R.id.tv_other);
        BindOptionDialog dialog = (BindOptionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The first view is shown, the other two (0: none) are not. */
    private void assertVisible(int visible, int hidden, int hidden2) {
        assertTrue(view(visible).isShown());
        assertFalse(view(hidden).isShown());
        assertTrue(hidden2 == 0 || !view(hidden2).isShown());
    }

    private Fragment shown() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String string(int id) {
        return controller.get().getString(id);
    }
}
