/*
 * Checks the forced password-change screen, opened with a user id as MainActivity opens it. Tests
 * type into the new and confirmed password fields and then read either the toast that a submit
 * click shows or the submit button's text colour. type() idles the main looper after each setText,
 * so work posted by the screen's text listeners has run before anything is read.
 */
package com.calroto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calroto.study.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordForcedTest {

    private ModifyPasswordForced activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
        // as MainActivity opens it: the last extra under the hidden key is the user id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordForced.class)
                .putExtra(TextDecoder.decode(""), "42");
        // setup() idles the looper, so the screen's initial state is in place before each test
        // types.
        activity = Robolectric.buildActivity(ModifyPasswordForced.class, intent).setup().get();
    }

    /** Each refused entry names its reason. */
    @Test
    public void submitShowsValidationMessages() {
        assertEquals(string(R.string.password_must_not_empty), submit("", "abcd1234"));
        assertEquals(string(R.string.confirmed_password_must_not_empty), submit("abcd1234", ""));
        // The two entries differ only by a trailing 5, so the equality check refuses them before
        // the rules check.
        assertEquals(string(R.string.password_different_with_confirmed_password), submit("abcd1234", "abcd12345"));
        // CommonUtils.matchesPattern uses the hidden pattern "", which no non-empty password matches
        assertEquals(string(R.string.password_rules), submit("abcd1234", "abcd1234"));
    }

    @Test
    public void submitButtonLightsUpOnlyWithBothFields() {
        // Both colours are resolved from resources, so the comparison holds whatever the colour
        // values are.
        int dim = activity.getResources().getColor(R.color.color_4A);
        int lit = activity.getResources().getColor(R.color.white);
        type(R.id.new_pw_view, "abcd1234");
        assertEquals(dim, buttonTextColor());
        type(R.id.new_pw_confirmed_view, "abcd1234");
        assertEquals(lit, buttonTextColor());
        // Emptying one field dims the button again, so the colour tracks both fields on every
        // change rather than latching once lit.
        type(R.id.new_pw_view, "");
        assertEquals(dim, buttonTextColor());
    }

    private String submit(String password, String confirm) {
        type(R.id.new_pw_view, password);
        type(R.id.new_pw_confirmed_view, confirm);
        activity.findViewById(R.id.mp_button).performClick();
        // Returns the latest toast shown in the test; if a click showed none, an earlier toast's
        // text would come back.
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(getMainLooper()).idle();
    }

    private int buttonTextColor() {
        return ((TextView) activity.findViewById(R.id.mp_button)).getCurrentTextColor();
    }

    private String string(int id) {
        return activity.getString(id);
    }
}
