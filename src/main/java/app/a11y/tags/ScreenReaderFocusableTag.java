/*
 * Exposes whether a view is focusable by screen readers as a Boolean tag property: reads and
 * writes go through the API 28 helper methods, and an update is reported only when booleanEquals
 * finds old and new different.
 */
package app.a11y.tags;

import android.view.View;

import com.welberel.telritia.R;

public final class ScreenReaderFocusableTag extends ViewSupport.AccessibilityProperty {
    public ScreenReaderFocusableTag() {
        super(R.id.tag_screen_reader_focusable, Boolean.class, 0, 28);
    }

    @Override
    public final Object getValue(View view) {
        return ViewSupport.Api28Methods.isScreenReaderFocusable(view);
    }

    @Override
    public final void setValue(View view, Object value) {
        ViewSupport.Api28Methods.setScreenReaderFocusable(view, (Boolean) value);
    }

    @Override
    public final boolean shouldUpdate(Object a, Object b) {
        return !booleanEquals((Boolean) a, (Boolean) b);
    }
}
