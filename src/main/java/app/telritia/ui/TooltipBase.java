package app.telritia.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;

public class TooltipBase extends AppCompatActivity {
    /**
     * Passes the view's content description, which may be null, to TooltipCompat.setTooltipText.
     */
    public final void setTooltip(View view) {
        TooltipCompat.setTooltipText(view, view.getContentDescription());
    }
}
