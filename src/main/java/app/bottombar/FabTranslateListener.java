package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Sets the button's horizontal translation from bottomBar.z(offset), then calls m with a callback
 * whose b is empty, so nothing runs afterwards.
 */
public final class FabTranslateListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomBar;
    public final int offset;

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bottomBar.z(this.offset));
        floatingActionButton.m(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
            }
        }, true);
    }

    public FabTranslateListener(BottomAppBar bottomAppBar, int i) {
        super();
        this.bottomBar = bottomAppBar;
        this.offset = i;
    }
}
