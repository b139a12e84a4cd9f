/*
 * Exposes a view's accessibility pane title as a tag property whose value class the caller passes
 * in, read and written as CharSequence through the API 28 helpers; TextUtils.equals decides
 * updates, so two nulls count as equal and need none.
 */
package app.a11y.tags;

import android.text.TextUtils;
import android.view.View;

import com.welberel.telritia.R;

public final class PaneTitleTag extends ViewSupport.AccessibilityProperty {
    public PaneTitleTag(Class type) {
        super(R.id.tag_accessibility_pane_title, type, 8, 28);
    }

    @Override
    public final Object getValue(View view) {
        return ViewSupport.Api28Methods.getAccessibilityPaneTitle(view);
    }

    @Override
    public final void setValue(View view, Object value) {
        ViewSupport.Api28Methods.setAccessibilityPaneTitle(view, (CharSequence) value);
    }

    @Override
    public final boolean shouldUpdate(Object a, Object b) {
        return !TextUtils.equals((CharSequence) a, (CharSequence) b);
    }
}
