/*
 * On each animation frame, invalidates the parent of the owner's animated view so it redraws;
 * target must be an AppDelegate.AnimatorCallback, or the cast throws.
 */
package app.a11y.tags;

import android.animation.ValueAnimator;
import android.view.View;

import delegate.AppDelegate;

public final class ViewInvalidatingListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationUpdateCallback target;

    public ViewInvalidatingListener(AnimationUpdateCallback target, View view) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ((View) ((AppDelegate.AnimatorCallback) target).owner.animatedView.getParent()).invalidate();
    }
}
