/*
 * Sets the horizontal offset of a BottomAppBar's ActionMenuView. It calls the bar's private
 * getActionMenuViewTranslationX through reflection, using the alignment mode and attached flag
 * fixed at construction. Each run applies those same arguments to the bar's current state.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.lang.reflect.Method;

/** Places the bar's menu view for the FAB's alignment mode and whether the FAB is attached. */
public final class MenuTranslateRunnable implements Runnable {
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    public final boolean fabAttached;

    public MenuTranslateRunnable(BottomAppBar bottomBar, ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached) {
        this.bottomBar = bottomBar;
        this.menuView = menuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    @Override
    public void run() {
        try {
            // The method is looked up by exact name and parameter types on every run. If the
            // library lacks it, the lookup throws and run ends in IllegalStateException.
            Method method = BottomAppBar.class.getDeclaredMethod("getActionMenuViewTranslationX", ActionMenuView.class, int.class, boolean.class);
            method.setAccessible(true);
            // The reflective result is an Integer, unboxed by the cast and then widened to float.
            menuView.setTranslationX((int) method.invoke(bottomBar, menuView, fabAlignmentMode, fabAttached));
        } catch (ReflectiveOperationException e) {
            // The exception is wrapped as unchecked because run() cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
