/*
 * Exposes a view's accessibility-heading flag as a Boolean tag property: reads and writes go
 * through the API 28 helper methods, and an update is reported only when booleanEquals finds old
 * and new different.
 */
package app.a11y.tags;

import android.view.View;

import com.welberel.telritia.R;

public final class HeadingTag extends ViewSupport.AccessibilityProperty {
    public HeadingTag() {
        super(R.id.tag_accessibility_heading, Boolean.class, 0, 28);
    }

    @Override
    public final Object getValue(View view) {
        return ViewSupport.Api28Methods.isAccessibilityHeading(view);
    }

    @Override
    public final void setValue(View view, Object value) {
        ViewSupport.Api28Methods.setAccessibilityHeading(view, (Boolean) value);
    }

    @Override
    public final boolean shouldUpdate(Object a, Object b) {
        return !booleanEquals((Boolean) a, (Boolean) b);
    }
}
