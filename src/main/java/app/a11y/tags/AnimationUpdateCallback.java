package app.a11y.tags;

/** A target of ViewInvalidatingListener. */
public interface AnimationUpdateCallback {
}
