package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarMenuListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;
    public boolean cancelled;
    public final boolean keepVisible;
    public final int menuIndex;
    public final ActionMenuView menuView;

    /**
     * Does nothing if the animation was cancelled. A nonzero W is used once: it is reset to 0
     * before the menu is cleared and n is called.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bar = this.bottomBar;
            int pendingMenu = bar.W;
            boolean menuReplaced = pendingMenu != 0;
            if (pendingMenu != 0) {
                // Replace the menu with the pending one
                bar.W = 0;
                bar.getMenu().clear();
                bar.n(pendingMenu);
            }
            MenuTranslateRunnable runnable =
                    new MenuTranslateRunnable(this.bottomBar, this.menuView, this.menuIndex, this.keepVisible);
            // After a menu swap the runnable is posted, so it runs once the cleared and refilled
            // menu has been handled. Without a swap it runs at once.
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

    public BottomBarMenuListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int i, boolean z) {
        super();
        this.bottomBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.menuIndex = i;
        this.keepVisible = z;
    }
}
