/*
 * Helpers for a view's accessibility attributes. AccessibilityProperty describes one attribute by
 * its tag key, value type, content-change type and the framework SDK level from which the view
 * methods exist. Subclasses supply reading, writing and the test for whether a value changed.
 * Api28Methods and Api30Methods are thin static wrappers over View methods that exist only from
 * those API levels, so callers must check the running SDK before using them. UnhandledKeyCallback
 * is a single boolean method.
 */
package app.a11y.tags;

import android.view.View;

/** Accessibility properties of a view, read and written through the framework's own methods. */
public final class ViewSupport {

    public abstract static class AccessibilityProperty {
        public final int tagKey;
        public final Class type;
        public final int contentChangeType;
        /**
         * This value is only stored; nothing in this class compares it with the running SDK.
         */
        public final int frameworkMinimumSdk;

        public AccessibilityProperty(int tagKey, Class type, int contentChangeType, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.contentChangeType = contentChangeType;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        public abstract Object getValue(View view);

        public abstract void setValue(View view, Object value);

        /**
         * Each subclass decides from the old and new values whether an update is needed.
         */
        public abstract boolean shouldUpdate(Object a, Object b);

        /** Null counts as false. */
        public static boolean booleanEquals(Boolean a, Boolean b) {
            // For example, null and FALSE compare equal, while null and TRUE do not.
            return (a != null && a) == (b != null && b);
        }
    }

    /**
     * These call View methods that exist only from API 28, so calling them on an older device
     * fails with NoSuchMethodError.
     */
    public static final class Api28Methods {
        public static boolean isAccessibilityHeading(View view) {
            return view.isAccessibilityHeading();
        }

        public static void setAccessibilityHeading(View view, boolean heading) {
            view.setAccessibilityHeading(heading);
        }

        public static CharSequence getAccessibilityPaneTitle(View view) {
            return view.getAccessibilityPaneTitle();
        }

        public static void setAccessibilityPaneTitle(View view, CharSequence title) {
            view.setAccessibilityPaneTitle(title);
        }

        public static boolean isScreenReaderFocusable(View view) {
            return view.isScreenReaderFocusable();
        }

        public static void setScreenReaderFocusable(View view, boolean focusable) {
            view.setScreenReaderFocusable(focusable);
        }
    }

    /**
     * These have the same restriction as above, but from API 30.
     */
    public static final class Api30Methods {
        public static CharSequence getStateDescription(View view) {
            return view.getStateDescription();
        }

        public static void setStateDescription(View view, CharSequence description) {
            view.setStateDescription(description);
        }
    }

    public interface UnhandledKeyCallback {
        boolean onUnhandledKey();
    }
}
