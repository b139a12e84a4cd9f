/*
 * Used only on the hide animation. The toolbars are marked hidden, and hide_show_toolbars is saved
 * as true, after the fade and slide finish.
 */
package app.telritia.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welberel.telritia.MainActivity;

public final class ToolbarAnimListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public ToolbarAnimListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        activity.setToolbarsHidden(true);
        activity.preferences.putBoolean("hide_show_toolbars", true);
    }
}
