/*
 * A click handler whose mode decides the target's type. In mode 0 the top toolbar's visibility
 * picks the direction. Hiding fades and slides both bars out, and the hidden state is set only
 * when the animation ends. Showing sets and saves the visible state first and then animates the
 * bars back in. Both directions last 200 ms.
 */
package app.telritia.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.brush.ColorPickerDialog;
import com.welberel.telritia.MainActivity;

/**
 * Mode 0 toggles the toolbars of a MainActivity target. Any other mode dismisses a ColorPickerDialog
 * target.
 */
public final class ToolbarToggleListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public ToolbarToggleListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {

        switch(this.mode) {
            case 0:
                MainActivity activity = (MainActivity)this.target;
                AnimatorSet animatorSet;
                // Any visibility but VISIBLE counts as hidden and takes the show branch.
                boolean visible = activity.topToolbar.getVisibility() == View.VISIBLE;
                if (visible) {

                    // Hide toolbars
                    animatorSet = new AnimatorSet();
                    // The home button is dimmed to half alpha rather than hidden, so it stays on
                    // screen while the bars are away.
                    animatorSet.play(ObjectAnimator
                                    .ofFloat(activity.homeButton, "alpha", 1.0f, 0.5f));
                    // Each bar slides by its own height, read at click time: the top bar up and
                    // the bottom bar down. For example, a 56 px top bar goes from translationY 0
                    // to -56 while fading out.
                    animatorSet.play(ObjectAnimator
                                    .ofFloat(activity.topToolbar, "alpha", 1.0f, 0.0f))
                            .with(ObjectAnimator
                                    .ofFloat(activity.topToolbar, "translationY", 0.0f,
                                            -activity.topToolbar.getHeight()))
                            .with(ObjectAnimator
                                    .ofFloat(activity.bottomToolbar, "alpha", 1.0f, 0.0f))
                            .with(ObjectAnimator.ofFloat(activity.bottomToolbar,
                                    "translationY", 0.0f, activity.bottomToolbar.getHeight()));
                    // Hiding commits its state through ToolbarAnimListener only when the animation
                    // ends.
                    animatorSet.addListener(new ToolbarAnimListener(activity));
                } else {

                    // Show toolbars
                    activity.setToolbarsHidden(false);
                    activity.preferences.putBoolean("hide_show_toolbars", false);
                    animatorSet = new AnimatorSet();
                    // The values run the hide animation in reverse, from the moved-out positions
                    // back to 0 and from dim to full alpha.
                    animatorSet.play(
                            ObjectAnimator.ofFloat(activity.homeButton, "alpha", 0.5f, 1.0f));
                    animatorSet.play(ObjectAnimator
                                    .ofFloat(activity.topToolbar, "alpha", 0.0f, 1.0f))
                            .with(ObjectAnimator
                                    .ofFloat(activity.topToolbar, "translationY",
                                            -activity.topToolbar.getHeight(), 0.0f))
                            .with(ObjectAnimator
                                    .ofFloat(activity.bottomToolbar, "alpha", 0.0f, 1.0f))
                            .with(ObjectAnimator.ofFloat(activity.bottomToolbar,
                                    "translationY", activity.bottomToolbar.getHeight(), 0.0f));
                }

                animatorSet.setDuration(200L);
                animatorSet.start();
                break;
            default:
                // A target of another type fails here with ClassCastException.
                final ColorPickerDialog dialog = (ColorPickerDialog)this.target;
                dialog.dismiss();
                break;
        }
    }
}
