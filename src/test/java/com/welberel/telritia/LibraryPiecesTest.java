/*
 * Exercises small helper classes alone, each against a real framework object inside a bare
 * AppCompatActivity: accessibility tags that set and read view properties, listeners that swap a
 * BottomAppBar's pending menu and place its floating button, and bottom-sheet pieces that drive
 * the sheet's shape and state. MainActivity is never started here.
 */
package com.welberel.telritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.a11y.tags.HeadingTag;
import app.a11y.tags.PaneTitleTag;
import app.a11y.tags.ScreenReaderFocusableTag;
import app.a11y.tags.StateDescriptionTag;
import app.a11y.tags.UnhandledKeyListener;
import app.a11y.tags.ViewInvalidatingListener;
import app.bottombar.BottomBarMenuListener;
import app.bottombar.FabTranslateListener;
import app.sheet.SheetAnimationListener;
import app.sheet.SheetHideAction;
import delegate.AppDelegate;

public class LibraryPiecesTest extends AppTestBase {

    /**
     * A bare AppCompatActivity supplies the context and window for the views each test builds.
     */
    static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void accessibilityTagsReadAndWriteTheViewsProperties() {
        View view = new View(host());
        HeadingTag heading = new HeadingTag();
        heading.setValue(view, true);
        assertTrue(view.isAccessibilityHeading());
        assertEquals(true, heading.getValue(view));
        // For the heading tag, a change from null to false needs no update while false to true
        // does.
        assertFalse(heading.shouldUpdate(null, false));
        assertTrue(heading.shouldUpdate(false, true));

        new ScreenReaderFocusableTag().setValue(view, true);
        assertTrue(view.isScreenReaderFocusable());

        PaneTitleTag pane = new PaneTitleTag(CharSequence.class);
        pane.setValue(view, "Brushes");
        assertEquals("Brushes", pane.getValue(view).toString());
        // Comparison is by text: a String and a StringBuilder holding the same characters count as
        // unchanged.
        assertFalse(pane.shouldUpdate("Brushes", new StringBuilder("Brushes")));
        assertTrue(pane.shouldUpdate("Brushes", "Colours"));

        StateDescriptionTag state = new StateDescriptionTag(CharSequence.class);
        state.setValue(view, "on");
        assertEquals("on", view.getStateDescription().toString());
        assertFalse(state.shouldUpdate("on", "on"));

        // The listener returns whatever its supplier returns: true consumes the key, false passes
        // it on.
        assertTrue(new UnhandledKeyListener(() -> true).onUnhandledKeyEvent(view, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(new UnhandledKeyListener(() -> false).onUnhandledKeyEvent(view, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        FrameLayout parent = new FrameLayout(view.getContext());
        parent.addView(view);
        AppDelegate delegate = new AppDelegate();
        delegate.animatedView = view;
        // Clearing the flag first means wasInvalidated afterwards proves the single animation
        // update invalidated the view, which reaches its parent.
        shadowOf(parent).clearWasInvalidated();
        new ViewInvalidatingListener(new AppDelegate.AnimatorCallback(delegate), view).onAnimationUpdate(ValueAnimator.ofFloat(0f, 1f));
        assertTrue(shadowOf(parent).wasInvalidated());
    }

    @Test
    public void bottomBarSwapsThePendingMenuAndPlacesTheFab() throws Exception {
        AppCompatActivity activity = host();
        CoordinatorLayout root = new CoordinatorLayout(activity);
        BottomAppBar bar = new BottomAppBar(activity);
        FloatingActionButton fab = new FloatingActionButton(activity);
        root.addView(bar, new CoordinatorLayout.LayoutParams(-1, 150));
        root.addView(fab, new CoordinatorLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Lets the layout pass run before the listeners work with the bar and the button.
        idle(100);
        ActionMenuView menuView = new ActionMenuView(activity);
        root.addView(menuView);
        // pendingMenuResId is private to BottomAppBar, so reflection sets it to stage a menu swap
        // that is waiting to happen.
        Field pending = BottomAppBar.class.getDeclaredField("pendingMenuResId");
        pending.setAccessible(true);

        pending.setInt(bar, R.menu.drawing_view_menu);
        BottomBarMenuListener cancelled = new BottomBarMenuListener(bar, menuView, BottomAppBar.FAB_ALIGNMENT_MODE_CENTER, true);
        // A cancel before the end stops the swap, so the menu stays empty.
        cancelled.onAnimationCancel(null);
        cancelled.onAnimationEnd(null);
        assertEquals(0, bar.getMenu().size());

        menuView.setTranslationX(77f);
        // Without a cancel the end inflates the pending menu and resets the pending id to 0; after
        // an idle the menu view's translation goes from 77 back to 0.
        new BottomBarMenuListener(bar, menuView, BottomAppBar.FAB_ALIGNMENT_MODE_CENTER, true).onAnimationEnd(null);
        assertNotNull(bar.getMenu().findItem(R.id.rate_app));
        assertEquals(0, pending.getInt(bar));
        idle(10);
        assertEquals(0f, menuView.getTranslationX(), 0.01f);

        fab.hide();
        idle(500);
        // onShown on the hidden button with end alignment must move it off centre, giving a
        // non-zero translationX, and leave it visible.
        new FabTranslateListener(bar, BottomAppBar.FAB_ALIGNMENT_MODE_END).onShown(fab);
        idle(500);
        assertNotEquals(0f, fab.getTranslationX(), 0.01f);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void sheetPiecesDriveTheShapeAndTheState() {
        BottomSheetDialog dialog = new BottomSheetDialog(host());
        dialog.setContentView(new View(dialog.getContext()));
        dialog.show();
        idle(100);
        BottomSheetBehavior<FrameLayout> sheet = dialog.getBehavior();
        // An animator from 0.25 to 0.25 yields 0.25 at any fraction, and the listener applies that
        // value as the sheet background's interpolation.
        ValueAnimator animator = ValueAnimator.ofFloat(0.25f, 0.25f);
        animator.setCurrentFraction(0f);
        new SheetAnimationListener(sheet).onAnimationUpdate(animator);
        MaterialShapeDrawable shape = (MaterialShapeDrawable) dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet).getBackground();
        assertEquals(0.25f, shape.getInterpolation(), 0.001f);
        // Here the behavior has no sheet attached; the test only requires that the update throws
        // nothing.
        new SheetAnimationListener(new BottomSheetBehavior<>()).onAnimationUpdate(animator);

        BottomSheetBehavior<View> plain = new BottomSheetBehavior<>();
        // perform returns true and moves the behavior to the state it was built with, here
        // expanded.
        assertTrue(new SheetHideAction(plain, BottomSheetBehavior.STATE_EXPANDED).perform(new View(dialog.getContext()), null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, plain.getState());
    }
}
