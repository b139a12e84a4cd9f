package app.telritia.ui;

import android.view.View;

import androidx.appcompat.widget.h1_2;

import app.compat.CompatActivity;

public class TooltipBase extends CompatActivity {
    /**
     * Passes the view's content description, which may be null, to h1_2.a.
     */
    public final void applyTooltip(View view) {
        h1_2.a(view, view.getContentDescription());
    }
}
