/*
 * Robolectric tests of the options panel buttons and the start-up tips dialog, run on a main
 * screen opened with usage access. Each button is clicked and the intent it started is checked;
 * the tips test steps through the tips with Next, wraps, and then stops them.
 */
package com.ralvatec.lastappswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The options panel and the start-up tips dialog. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the activity the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachOptionButtonOpensItsPage() {
        Fixtures.grantUsageAccess();
        MainActivity activity = MainActivityTest.open();

        Intent rate = click(activity, R.id.rate_btn);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The id is written into the URI by RateClickListener.
        assertEquals("market://details?id=com.ralvatec.lastappswitcher", rate.getDataString());

        Intent share = click(activity, R.id.share_btn);
        // Share goes through a chooser that wraps an ACTION_SEND whose text carries this app's id.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ralvatec.lastappswitcher"));

        Intent contact = click(activity, R.id.contact_btn);
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        // Contact opens a mailto address.
        assertEquals("mailto", contact.getData().getScheme());

        Intent donate = click(activity, R.id.donate_btn);
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        // Donate and follow URLs come straight from string resources.
        assertEquals(activity.getString(R.string.donate_url), donate.getDataString());

        Intent follow = click(activity, R.id.follow_btn);
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(activity.getString(R.string.follow_url), follow.getDataString());
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tipsShowUntilDontShowAgain() {
        Fixtures.grantUsageAccess();
        MainActivity activity = MainActivityTest.open();
        String[] tips = activity.getResources().getStringArray(R.array.tips);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // With no tip saved the counter starts at -1, so the first dialog shows tips[0].
        assertEquals(tips[0], message(first));

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the new dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals(tips[1], message(second));

        // The third tip, then back to the first.
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After tips[2] the counter passes the end and resets to 0.
        assertEquals(tips[0], message((AlertDialog) ShadowDialog.getLatestDialog()));

        // The neutral button of an earlier dialog still takes effect.
        second.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        // Clearing the recorded dialog makes the null check below mean that no dialog was created
        // on this open.
        ShadowDialog.reset();
        MainActivityTest.open();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
