/*
 * Tests the rating prompt by creating CameraActivity repeatedly. It is shown after prorate_count
 * creations, on the next one. The outcomes tested are: rate twice to open the store, "later" to
 * restart the count, or feedback, either sent or cancelled. Each outcome is read back from the
 * stub Tracker's log lines, whose hit maps print as "{type=event, category=..., action=...,
 * label=...}", and from PREF_PRORATE_SHOW, which defaults to true.
 */
package com.cyneria.prorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyneria.camera.mobile.CameraActivity;
import com.cyneria.prorate.utils.SharePreferencesUtil;
import com.theappbusiness.rater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The rating prompt, as the phone app's uses of its camera screen count towards it. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /**
     * Holds the last activity created; its resources are used to read the reasons array.
     */
    private CameraActivity activity;

    /** Opens the camera screen the given number of times; true when the last one showed the prompt. */
    private boolean use(int times) {
        // Resetting means getLatestDialog() sees only dialogs from this call; the activities are
        // only created, not resumed.
        ShadowDialog.reset();
        for (int i = 0; i < times; i++) {
            activity = Robolectric.buildActivity(CameraActivity.class).create().get();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click lets any follow-up dialog or intent happen before the test looks.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean promptOn() {
        return SharePreferencesUtil.getBooleanPreference(RuntimeEnvironment.getApplication(), Constants.PREF_PRORATE_SHOW, true);
    }

    /**
     * A match needs both category=RATING and the text on the same log line.
     */
    private static boolean eventSent(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains("category=RATING") && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void promptShowsAfterTheCountAndRateOpensTheStore() {
        int count = RuntimeEnvironment.getApplication().getResources().getInteger(com.cyneria.camera.R.integer.prorate_count);
        // For example, with a prorate_count of 5, five creations show nothing and the sixth shows
        // the prompt.
        assertFalse(use(count));
        assertTrue(use(1));

        press(AlertDialog.BUTTON_POSITIVE);
        // The first positive press opens a second dialog rather than closing the flow.
        assertTrue(dialog().isShowing());
        press(AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.cyneria.camera", store.getDataString());
        assertFalse(promptOn());
        assertTrue(eventSent("action=POSITIVE_POSITIVE"));
        // Once the user has rated, even ten more uses show no prompt.
        assertFalse(use(10));
    }

    @Test
    public void laterStartsTheCountAgain() {
        int count = RuntimeEnvironment.getApplication().getResources().getInteger(com.cyneria.camera.R.integer.prorate_count);
        assertTrue(use(count + 1));
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_NEUTRAL);

        assertTrue(promptOn());
        assertTrue(eventSent("action=POSITIVE_NEUTRAL"));
        // "Later" restarts the count, so count uses show nothing and the next one shows the prompt
        // again.
        assertFalse(use(count));
        assertTrue(use(1));
    }

    @Test
    public void feedbackSendsTheTickedReasonsAndTheText() {
        // use(6) expects the prompt on the sixth creation, which holds when prorate_count is 5.
        assertTrue(use(6));
        press(AlertDialog.BUTTON_NEGATIVE);

        ViewGroup checkboxes = (ViewGroup) dialog().findViewById(R.id.checkbox_container);
        String[] reasons = activity.getResources().getStringArray(com.cyneria.camera.R.array.reasons);
        assertEquals(reasons.length, checkboxes.getChildCount());
        // Reasons are ticked in the order 2, then 0.
        checkboxes.getChildAt(2).performClick();
        checkboxes.getChildAt(0).performClick();
        ViewGroup text = (ViewGroup) dialog().findViewById(R.id.edit_text_reasons_container);
        ((EditText) text.getChildAt(0)).setText("crashes");
        assertTrue(((CheckBox) checkboxes.getChildAt(2)).isChecked());
        press(AlertDialog.BUTTON_POSITIVE);

        // The label lists the ticked reasons in click order, joined with " | ", then ", " and the
        // typed text, as in "label=" + reasons[2] + " | " + reasons[0] + ", crashes".
        assertTrue(eventSent("action=NEGATIVE_POSITIVE, label=" + reasons[2] + " | " + reasons[0] + ", crashes"));
        assertFalse(promptOn());
    }

    @Test
    public void feedbackCancelTurnsThePromptOff() {
        assertTrue(use(6));
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the feedback dialog also turns the prompt off.
        press(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(eventSent("action=NEGATIVE_NEGATIVE"));
        assertFalse(promptOn());
    }
}
