/*
 * Drives LauncherActivity under Robolectric through its privacy dialog: confirming opens the guide
 * and is remembered across launches, while cancelling finishes and is not remembered. Each test
 * builds a second activity to check what the saved preference does on the next launch.
 */
package com.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calroto.study.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears saved preferences so each test starts without consent.
        TestSupport.resetPreferences();
    }

    /**
     * Pops the next started intent from the shadow, so each call consumes one; null means nothing
     * was started.
     */
    private static String startedClass(LauncherActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The dialog shows; its link opens the privacy page; confirm goes to the guide and is remembered. */
    @Test
    public void privacyDialogLinkAndConfirm() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Taps the first clickable span in the dialog text, which must start PrivacyActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(PrivacyActivity.class.getName(), startedClass(activity));

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GuideActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());

        // consent given: the next launch goes straight on, without the dialog
        ShadowDialog.reset();
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The latest dialog was reset above, so null here means this launch showed none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GuideActivity.class.getName(), startedClass(again));
    }

    /** Cancel closes the launcher without consent, so the next launch asks again. */
    @Test
    public void cancelFinishesAndAsksAgain() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Cancel starts nothing, and this test opened no other screen, so the queue is empty.
        assertNull(startedClass(activity));

        ShadowDialog.reset();
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The new launcher waits on its dialog instead of finishing.
        assertFalse(again.isFinishing());
    }
}
