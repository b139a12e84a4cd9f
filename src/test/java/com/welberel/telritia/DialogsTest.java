/*
 * Opens MainActivity's brush, colour and background dialogs through their buttons and checks that
 * each control updates the drawing view, the stored preferences and the dialog's own highlighting.
 * The brush and colour dialogs are found as fragments by tag; the background palette is a plain
 * AlertDialog reached through ShadowDialog.
 */
package com.welberel.telritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import icons.BrushIcons;

public class DialogsTest extends AppTestBase {

    static View openDialog(MainActivity activity, int button, String tag) {
        click(activity.getWindow().getDecorView(), button);
        // A wrong tag leaves the fragment null and fails with a NullPointerException; a dialog
        // that is not shown fails the assertion.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog().getWindow().getDecorView();
    }

    static int background(View view) {
        // Works only for views whose background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void brushDialogSelectsTypeSizeAndQuickColour() {
        MainActivity activity = startMain();
        View dialog = openDialog(activity, R.id.brush_button, "fragment_brush_view");
        int active = activity.getResources().getColor(R.color.color_active_brush_button);
        // The button at index 0 of BrushIcons.buttonIds starts with the active background colour.
        assertEquals(active, background(dialog.findViewById(BrushIcons.buttonIds[0])));

        click(dialog, R.id.circle_fill_brush_button);
        // Choosing a brush updates three places: the type in the brush settings (29), the
        // current_brush preference, and the highlight, which moves from the old button to the new
        // one.
        assertEquals(29, activity.drawingView.getBrushSettings().type);
        assertEquals(29, activity.preferences.getInt("current_brush"));
        assertEquals(active, background(dialog.findViewById(R.id.circle_fill_brush_button)));
        assertEquals(activity.getResources().getColor(R.color.color_brush_button),
                background(dialog.findViewById(BrushIcons.buttonIds[0])));
        click(dialog, R.id.glow_brush_button);
        assertEquals(4, activity.drawingView.getBrushSettings().type);
        // Choosing type 4 must leave a mask filter on that brush's Paint; only its presence is
        // checked.
        assertTrue(activity.drawingView.getBrushSettings().brushes.getBrush(4).paint.getMaskFilter() != null);

        ((SeekBar) dialog.findViewById(R.id.size_seek_bar)).setProgress(35);
        // Progress 35 becomes size 0.35 on the view, while the preference keeps the raw 35 and the
        // label shows "35".
        assertEquals(0.35f, activity.drawingView.getBrushSettings().size, 0.001f);
        assertEquals(35f, activity.preferences.getBrushSize(), 0.001f);
        assertEquals("35", ((TextView) dialog.findViewById(R.id.brush_size_value)).getText().toString());

        RecyclerView quick = dialog.findViewById(R.id.quick_color_picker_recycler);
        // The fourth quick colour must equal entry 3 of the color_picker_colors array, both on the
        // view and in drawing_brush_color.
        quick.getChildAt(3).performClick();
        int red = activity.getResources().obtainTypedArray(R.array.color_picker_colors).getColor(3, 0);
        assertEquals(red, activity.drawingView.getBrushSettings().color);
        assertEquals(red, activity.preferences.getInt("drawing_brush_color"));

        click(dialog, R.id.close_btn);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_brush_view"));
    }

    @Test
    public void colourDialogSetsBrushColourAndSize() {
        MainActivity activity = startMain();
        // Storing blue and turning random colour on first lets the test see that the picker opens
        // on the stored colour and that picking one turns random colour off.
        activity.preferences.putInt("drawing_brush_color", Color.BLUE);
        activity.drawingView.setRandomBrushColor(true);
        View dialog = openDialog(activity, R.id.brush_color_button, "fragment_color_picker");
        ColorPickerView picker = dialog.findViewById(R.id.color_picker);
        assertEquals(Color.BLUE, picker.getColor());

        // The second argument fires the picker's listener as a user change would, and that
        // listener is what updates the view and the preference.
        picker.setColor(Color.GREEN, true);
        assertEquals(Color.GREEN, activity.drawingView.getBrushSettings().color);
        assertEquals(Color.GREEN, activity.preferences.getInt("drawing_brush_color"));
        assertFalse(activity.drawingView.randomBrushColor);

        ((SeekBar) dialog.findViewById(R.id.size_seek_bar)).setProgress(60);
        assertEquals(0.6f, activity.drawingView.getBrushSettings().size, 0.001f);

        click(dialog, R.id.close_btn);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_color_picker"));
    }

    @Test
    public void backgroundPaletteSetsCanvasSwatchAndPreference() {
        MainActivity activity = startMain();
        click(activity.getWindow().getDecorView(), R.id.background_color_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // androidx.appcompat.R.id.custom is the frame an AlertDialog places its custom view in;
        // the palette grid is its first child.
        GridView grid = (GridView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        int colour = activity.getResources().obtainTypedArray(R.array.color_picker_colors).getColor(5, 0);
        // Position 5 and id 5 imitate a tap on the sixth swatch, whose colour is entry 5 of the
        // same colour array.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        idle(10);
        assertEquals(colour, activity.drawingView.backgroundColor);
        assertEquals(colour, background(activity.backgroundColorView));
        assertEquals(colour, activity.preferences.getInt("drawing_background_color"));
        // Picking a swatch also dismisses the palette dialog.
        assertFalse(dialog.isShowing());
    }
}
