package app.telritia.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import model.ColorItem;

import com.welberel.telritia.MainActivity;

public final class BackgroundPickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public BackgroundPickListener(final MainActivity mainActivity, final AlertDialog dialog2) {
        this.activity = mainActivity;
        this.dialog = dialog2;
    }

    /**
     * Items must be ColorItem. The colour goes to the canvas background, the preview swatch and
     * the drawing_background_color preference, and then the picker closes.
     */
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long j) {
        final MainActivity activity2 = this.activity;
        final AppCompatDialog dialogBase = this.dialog;
        final int color = ((ColorItem) adapterView.getItemAtPosition(i)).color;
        activity2.drawingView.setDrawingBackground(color);
        activity2.backgroundColorView.setBackgroundColor(color);
        activity2.preferences.putInt("drawing_background_color", color);
        dialogBase.dismiss();
    }
}
