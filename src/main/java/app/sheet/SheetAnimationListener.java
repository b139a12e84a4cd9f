/*
 * On each frame of a value animation, copies the animated value into the bottom sheet's background
 * shape as its interpolation. The shape is a private field of BottomSheetBehavior that is read by
 * reflection on every frame. A reflection failure is rethrown as IllegalStateException, and a null
 * shape is skipped.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Field;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior sheet;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        sheet = bottomSheetBehavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float slideOffset = (float) animation.getAnimatedValue();
        MaterialShapeDrawable listener;
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
            field.setAccessible(true);
            listener = (MaterialShapeDrawable) field.get(sheet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.setInterpolation(slideOffset);
        }
    }
}
