/*
 * A visibility callback for a FloatingActionButton. Once the button is reported shown, it moves
 * the button sideways to where the bottom app bar places a FAB for the stored alignment mode.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Method;

/**
 * Sets the button's horizontal translation from the bar's getFabTranslationX(fabAlignmentMode),
 * then shows it with a callback whose onHidden is empty, so nothing runs afterwards.
 */
public final class FabTranslateListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int fabAlignmentMode;

    @Override
    public final void onShown(FloatingActionButton floatingActionButton) {
        try {
            // getFabTranslationX is private on BottomAppBar, so it is called by reflection. Any
            // failure to look it up or invoke it becomes an IllegalStateException.
            Method method = BottomAppBar.class.getDeclaredMethod("getFabTranslationX", int.class);
            method.setAccessible(true);
            // The reflective call returns a boxed value, which the float cast unboxes before it is
            // applied as translationX.
            floatingActionButton.setTranslationX((float) method.invoke(this.bottomBar, this.fabAlignmentMode));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        floatingActionButton.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onHidden(FloatingActionButton fab) {
            }
        });
    }

    public FabTranslateListener(BottomAppBar bottomAppBar, int fabAlignmentMode) {
        super();
        this.bottomBar = bottomAppBar;
        this.fabAlignmentMode = fabAlignmentMode;
    }
}
