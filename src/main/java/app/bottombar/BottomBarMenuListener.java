/*
 * Finishes a bottom app bar's menu animation. Unless the animator was cancelled, it applies any
 * menu the bar has queued and then moves the action menu to suit the FAB alignment mode and
 * attachment given at construction. The queued menu id is read from the bar's private field by
 * reflection.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.lang.reflect.Field;

public final class BottomBarMenuListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;
    /**
     * Set by onAnimationCancel and never reset in this class, so after a cancel every later
     * onAnimationEnd on this instance does nothing.
     */
    public boolean cancelled;
    public final boolean fabAttached;
    public final int fabAlignmentMode;
    public final ActionMenuView menuView;

    /**
     * Does nothing if the animation was cancelled. A nonzero pending menu is used once:
     * replaceMenu resets it to 0 before the menu is cleared and inflated.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bar = this.bottomBar;
            int pendingMenu;
            try {
                // The field is private, so it is read by reflection; a missing or inaccessible
                // field is rethrown as IllegalStateException.
                Field field = BottomAppBar.class.getDeclaredField("pendingMenuResId");
                field.setAccessible(true);
                pendingMenu = field.getInt(bar);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            boolean menuReplaced = pendingMenu != 0;
            if (pendingMenu != 0) {
                // Replace the menu with the pending one
                bar.replaceMenu(pendingMenu);
            }
            MenuTranslateRunnable runnable =
                    new MenuTranslateRunnable(this.bottomBar, this.menuView, this.fabAlignmentMode, this.fabAttached);
            // After a replacement, the translation is posted to the menu view's queue so it runs
            // after the newly inflated items are added. With no replacement it runs at once.
            if (menuReplaced) {
                this.menuView.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    public BottomBarMenuListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        super();
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }
}
