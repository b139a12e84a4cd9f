package app.sheet;

import common.SheetShape;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Forwards each animated slide offset to the sheet's shape, and skips it when no shape is set.
 */
public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior sheet;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        sheet = bottomSheetBehavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values. Any other type fails this unboxing cast.
        float slideOffset = (float) animation.getAnimatedValue();
        SheetShape listener = sheet.h;
        if (listener != null) {
            listener.setInterpolation(slideOffset);
        }
    }
}
