/*
 * Click listener that dismisses the brush settings dialog it was built with; the clicked view is
 * ignored.
 */
package app.brush;

import android.view.View;

/**
 * Close button handler for the brush dialog.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final BrushSettingsDialog dialog;

    public CloseClickListener(BrushSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
