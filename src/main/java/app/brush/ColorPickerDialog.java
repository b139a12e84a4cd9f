/*
 * Bottom-anchored dialog that combines a brush-size bar with a color picker. On creation it
 * applies the saved color to the drawing view's BrushSettings and to the picker, and sets up the
 * size bar the same way the brush dialog does, writing each change to BrushSettings and to
 * preferences. Color changes are not applied here; they are forwarded to the host activity as a
 * ColorPickListener.
 */
package app.brush;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.welberel.telritia.R;
import com.welberel.telritia.drawing.BrushView;

import app.telritia.ui.ToolbarToggleListener;

import drawing.DrawingView;

import java.util.Objects;

import brushes.BrushSettings;
import model.ColorPickListener;
import util.AppPreferences;

public final class ColorPickerDialog extends DialogFragment implements ColorPickerView.OnColorChangedListener {
    public static final int DEFAULT_INDEX = 0;
    public AppPreferences prefs;
    public DrawingView drawingHost;


    public ColorPickerDialog(DrawingView drawingView) {
        drawingHost = drawingView;
    }

    @Override
    public void onStart() {
        // getDialog() must be non-null here, or requireNonNull throws.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // The attributes are edited in place and take effect only once they are passed back
        // through setAttributes.
        WindowManager.LayoutParams params = Objects.requireNonNull(getDialog()).getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // place the dialog just above the bottom toolbar
        params.y = requireActivity().findViewById(R.id.bottom_toolbar).getHeight() + 10;
        getDialog().getWindow().setAttributes(params);
        // With bottom gravity, the y offset is measured up from the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.color_picker, container);
        View closeBtn = rootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new ToolbarToggleListener(this, 1));

        prefs = new AppPreferences(getContext());
        // The saved size is rounded to give the bar position, and 0 is shown as 1.
        final int savedBrushSize = Math.round(prefs.getBrushSize());
        // Unlike the brush dialog, a stored 0 is used as is, so the brush and the picker both
        // start at color 0.
        int color = prefs.getInt("drawing_brush_color");
        BrushSettings brushSettings = drawingHost.getBrushSettings();
        brushSettings.setColor(color);
        BrushView brushView = rootView.findViewById(R.id.brush_view);
        brushView.setDrawingView(drawingHost);

        TextView seekBarValue = rootView.findViewById(R.id.brush_size_value);
        seekBarValue.setText(
                String.valueOf((savedBrushSize == 0) ? 1 : savedBrushSize));
        SeekBar brushSize = rootView.findViewById(R.id.size_seek_bar);
        // Progress is set before the listener exists, so opening does not rewrite the saved size;
        // setMin needs API 26, so on older versions the bar can reach 0.
        brushSize.setProgress((savedBrushSize == 0) ? 1 : savedBrushSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            brushSize.setMin(1);
        }
        brushSize.setMax(100);

        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 35 becomes size 0.35 in BrushSettings, while preferences keep 35.
                brushSettings.setSize((float) progress / 100f);
                prefs.sharedPreferences.edit().putFloat("brush_size", (float) progress).apply();
                seekBarValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ColorPickerView colorPicker = rootView.findViewById(R.id.color_picker);
        colorPicker.setColor(color);
        // The listener is attached after the starting color is set, so that color is not forwarded
        // to the activity.
        colorPicker.setOnColorChangedListener(this);

        return rootView;
    }

    /**
     * The host activity must implement ColorPickListener, or this cast throws on every color
     * change.
     */
    @Override
    public void onColorChanged(int color) {
        ((ColorPickListener) getContext()).onColorSelected(color);
    }

}
