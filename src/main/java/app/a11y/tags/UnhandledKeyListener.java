/*
 * Forwards unhandled key events to a ViewSupport callback, dropping the view and the event; the
 * callback's result tells the platform whether the key was consumed.
 */
package app.a11y.tags;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    public final ViewSupport.UnhandledKeyCallback callback;

    public UnhandledKeyListener(ViewSupport.UnhandledKeyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
        return callback.onUnhandledKey();
    }
}
