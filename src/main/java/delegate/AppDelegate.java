/*
 * Holds a view reference, plus a callback class that keeps a pointer back to its AppDelegate.
 */
package delegate;

import android.view.View;

import app.a11y.tags.AnimationUpdateCallback;

/** Holds the view that an animation moves. */
public class AppDelegate {
    public View animatedView;

    public static class AnimatorCallback implements AnimationUpdateCallback {
        public final AppDelegate owner;

        public AnimatorCallback(AppDelegate owner) {
            this.owner = owner;
        }
    }
}
