package app.bottombar;

import app.shape.EdgeShape;

/**
 * Adds five public float fields to EdgeShape and has no logic of its own.
 */
public final class BottomBarState extends EdgeShape implements Cloneable {
    public float cornerRadius;
    public float fabTranslationX;
    public float fabTranslationY;
    public float scaleX;
    public float scaleY;
}
