/*
 * Handles a tap in a colour list. The tapped ColorItem's colour becomes the drawing background and
 * fills the activity's colour swatch view. It is saved under drawing_background_color, and then
 * the dialog closes.
 */
package app.telritia.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import model.ColorItem;

import com.welberel.telritia.MainActivity;

public final class BackgroundPickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public BackgroundPickListener(final MainActivity mainActivity, final AlertDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long j) {
        // The adapter must hold ColorItem entries; any other item type fails this cast.
        final int color = ((ColorItem) adapterView.getItemAtPosition(i)).color;
        activity.drawingView.setDrawingBackground(color);
        activity.backgroundColorView.setBackgroundColor(color);
        activity.preferences.putInt("drawing_background_color", color);
        dialog.dismiss();
    }
}
