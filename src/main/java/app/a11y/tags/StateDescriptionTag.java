/*
 * Exposes a view's state description as a tag property whose value class the caller passes in,
 * read and written as CharSequence through the API 30 helpers; TextUtils.equals decides updates,
 * so two nulls count as equal and need none.
 */
package app.a11y.tags;

import android.text.TextUtils;
import android.view.View;

import com.welberel.telritia.R;

public final class StateDescriptionTag extends ViewSupport.AccessibilityProperty {
    public StateDescriptionTag(Class type) {
        super(R.id.tag_state_description, type, 64, 30);
    }

    @Override
    public final Object getValue(View view) {
        return ViewSupport.Api30Methods.getStateDescription(view);
    }

    @Override
    public final void setValue(View view, Object value) {
        ViewSupport.Api30Methods.setStateDescription(view, (CharSequence) value);
    }

    @Override
    public final boolean shouldUpdate(Object a, Object b) {
        return !TextUtils.equals((CharSequence) a, (CharSequence) b);
    }
}
