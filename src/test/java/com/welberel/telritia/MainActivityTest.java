/*
 * Robolectric tests drive MainActivity through its saved preferences, toolbar toggle, back-press
 * exit, rating prompt and toolbar tooltips. Each test writes SharedPreferences before calling
 * startMain, so the activity reads them during its start. Several tests start the activity more
 * than once to check that state saved by one activity is what the next one restores. The rating
 * test depends on the order of its starts, because every start updates the counters in the
 * "apprater" file that it then reads through rater().
 */
package com.welberel.telritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppPreferences;

public class MainActivityTest extends AppTestBase {

    /**
     * Opens the "apprater" file in which the rating prompt keeps its launch count, first-launch
     * date and flags, so the assertions see exactly what the prompt stored.
     */
    static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    @Test
    public void startRestoresSavedBrushAndBackground() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putInt("current_brush", 13);
        // The size is written as a float straight onto the underlying SharedPreferences, and the
        // activity scales it on restore, so the 35 stored here is read back as 0.35 below.
        prefs.sharedPreferences.edit().putFloat("brush_size", 35f).apply();
        prefs.putInt("drawing_brush_color", Color.BLUE);
        prefs.putInt("drawing_background_color", Color.YELLOW);
        prefs.putBoolean("random_brush_color", true);

        MainActivity activity = startMain();
        // The activity must attach its drawing view as the first child of container_slate, not
        // merely create it.
        assertSame(activity.drawingView, ((android.view.ViewGroup) activity.findViewById(R.id.container_slate)).getChildAt(0));
        assertEquals(13, activity.drawingView.getBrushSettings().type);
        assertEquals(0.35f, activity.drawingView.getBrushSettings().size, 0.001f);
        assertEquals(Color.BLUE, activity.drawingView.getBrushSettings().color);
        // Brush 13 must come back with a path effect on its paint, so restoring the brush type
        // also rebuilds that brush's paint.
        assertNotNull(activity.drawingView.getBrushSettings().brushes.getBrush(13).paint.getPathEffect());
        assertEquals(Color.YELLOW, activity.drawingView.backgroundColor);
        assertEquals(Color.YELLOW, ((ColorDrawable) activity.backgroundColorView.getBackground()).getColor());
        assertTrue(activity.drawingView.randomBrushColor);
    }

    @Test
    public void homeButtonHidesAndShowsTheToolbars() {
        MainActivity activity = startMain();
        activity.homeButton.performClick();
        // The wait lets the toggle's posted work finish before visibility is read.
        idle(500);
        assertEquals(View.GONE, activity.topToolbar.getVisibility());
        assertEquals(View.GONE, activity.bottomToolbar.getVisibility());
        assertTrue(activity.preferences.getBoolean("hide_show_toolbars"));
        // A new activity started at this point also hides its toolbars, because the choice was
        // saved under hide_show_toolbars.
        assertEquals(View.GONE, startMain().topToolbar.getVisibility());

        activity.homeButton.performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.topToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomToolbar.getVisibility());
        assertFalse(activity.preferences.getBoolean("hide_show_toolbars"));
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Timeline: the first press is at 0 s and the second at 3.1 s, past the three-second
        // window, so the second press only restarts the window. The third press, at 4.1 s, falls
        // within one second of that and finishes the activity.
        idle(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptButtonsFollowTheAppraterPreferences() {
        // The first start only counts: it stores the launch and its date, and does not ask.
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1L, rater().getLong("launch_count", -1));
        assertTrue(rater().getLong("date_firstlaunch", 0L) > 0L);

        // The fifth launch asks.
        rater().edit().putLong("launch_count", 3L).commit();
        // This start turns launch_count 3 into 4, one short of the prompt. The next start makes it
        // 5 and shows the prompt, even though date_firstlaunch is still recent.
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
        startMain();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button stands for "later": it sets remindmelater and resets the count, as
        // the next two checks require.
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE), android.R.id.button2);
        assertTrue(rater().getBoolean("remindmelater", false));
        assertEquals(0L, rater().getLong("launch_count", -1));

        // Later restarted the three days, so the next start does not ask.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());

        // A first-launch time 1 ms after the epoch is far enough in the past that the date alone
        // brings the prompt back, with only two launches counted since the reset.
        rater().edit().putLong("date_firstlaunch", 1L).commit();
        startMain();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        click(prompt.getButton(DialogInterface.BUTTON_NEUTRAL), android.R.id.button3);
        assertTrue(rater().getBoolean("dontshowagain", false));

        // Both the flag and the date are reset so that one more start shows the prompt again, this
        // time for the positive button.
        rater().edit().putBoolean("dontshowagain", false).putLong("date_firstlaunch", 1L).commit();
        MainActivity activity = startMain();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE), android.R.id.button1);
        assertTrue(rater().getBoolean("dontshowagain", false));
        // Rating both marks the prompt as done and starts an activity whose data is the
        // play_store_url string.
        assertEquals(Uri.parse(activity.getString(R.string.play_store_url)), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void toolbarButtonsHaveTooltipsFromTheirDescriptions() {
        MainActivity activity = startMain();
        for (View button : new View[]{activity.undoButton, activity.brushButton, activity.backgroundColorButton,
                activity.findViewById(R.id.share_drawing_button)}) {
            // Each listed toolbar button's tooltip must equal its content description, so the
            // activity copies one to the other for every button in this list.
            assertEquals(button.getContentDescription(), button.getTooltipText());
        }
    }
}
