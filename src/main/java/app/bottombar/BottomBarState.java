package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

/**
 * Adds five public float fields to EdgeTreatment and has no logic of its own.
 */
public final class BottomBarState extends EdgeTreatment implements Cloneable {
    public float cornerRadius;
    public float fabTranslationX;
    public float fabTranslationY;
    public float scaleX;
    public float scaleY;
}
