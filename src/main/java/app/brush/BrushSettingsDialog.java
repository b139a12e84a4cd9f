/*
 * Bottom-anchored dialog for choosing a brush and its size. onCreateView reads the saved color,
 * size and brush type from preferences, pushes the color to the drawing view's BrushSettings,
 * highlights the saved brush's button and gives each brush button a click listener. A click lands
 * in selectBrush, which saves the new type, reapplies size and color, swaps the toolbar icon and
 * moves the highlight. The size bar writes each change straight to BrushSettings and to
 * preferences, and the quick-color strip reports picks through the QuickColorCallback this dialog
 * implements.
 */
package app.brush;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welberel.telritia.R;
import com.welberel.telritia.drawing.BrushView;

import drawing.DrawingView;

import common.QuickColors;

import java.util.ArrayList;
import java.util.Objects;

import brushes.BrushSettings;
import quickcolor.QuickColorAdapter;
import util.AppPreferences;
import icons.BrushIcons;
import model.QuickColorCallback;

public final class BrushSettingsDialog extends DialogFragment implements QuickColorCallback {
    /**
     * Current brush type, which is also the index into BrushIcons.buttonIds and
     * BrushIcons.iconIds, so it must stay within those arrays.
     */
    public int brushIndex;
    /**
     * Brush button in the host activity's layout whose icon follows the chosen brush; it is set in
     * onCreateView.
     */
    public ImageButton brushButton;
    /**
     * Button now drawn in the active color. selectBrush resets it to the normal color before
     * moving the highlight, so it must already be set, which onCreateView does.
     */
    public FrameLayout currentButton;
    /**
     * Created in onCreateView and read by selectBrush, so selectBrush works only after the view
     * has been created.
     */
    public AppPreferences prefs;
    /**
     * Drawing view whose BrushSettings receive every color, size and type change made in this
     * dialog.
     */
    public DrawingView drawingHost;

    public BrushSettingsDialog(DrawingView drawingView) {
        drawingHost = drawingView;
    }

    @Override
    public void onStart() {
        // getDialog() must be non-null here, or requireNonNull throws NullPointerException.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // The attributes are edited in place and take effect only once they are handed back
        // through setAttributes below.
        WindowManager.LayoutParams params = Objects.requireNonNull(getDialog()).getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // place the dialog just above the bottom toolbar
        params.y = requireActivity().findViewById(R.id.bottom_toolbar).getHeight() + 10;
        getDialog().getWindow().setAttributes(params);
        // With bottom gravity, the y offset is measured up from the bottom edge, so it lifts the
        // dialog instead of pushing it down.
        window.setGravity(Gravity.BOTTOM);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.brush_view, container);

        View closeBtn = rootView.findViewById(R.id.close_btn);
        // Closing only dismisses the dialog; size and brush changes were already saved as they
        // happened.
        closeBtn.setOnClickListener(new CloseClickListener(this));

        prefs = new AppPreferences(getContext());

        // The saved quick colors fill a single-row horizontal grid; picks come back to this dialog
        // as the QuickColorCallback.
        ArrayList<Integer> quickColors = QuickColors.load(requireActivity());
        QuickColorAdapter quickColorAdapter = new QuickColorAdapter(getContext(), quickColors, this);
        RecyclerView quickColorPicker = rootView.findViewById(R.id.quick_color_picker_recycler);
        quickColorPicker.setHasFixedSize(true);
        quickColorPicker.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        quickColorPicker.setAdapter(quickColorAdapter);

        int color = prefs.getInt("drawing_brush_color");
        // A stored 0 is replaced by opaque black, so the brush never opens here with a fully
        // transparent color.
        if (color == 0) color = Color.BLACK;
        // The saved size is a percentage from the bar; rounding, for example 42.6 to 43, gives the
        // bar position, and 0 is shown as 1 below.
        final int savedBrushSize = Math.round(prefs.getBrushSize());
        // The saved type picks both the highlighted button and the toolbar icon, so it must be a
        // valid index into the BrushIcons arrays.
        brushIndex = prefs.getInt("current_brush");

        BrushSettings brushSettings = drawingHost.getBrushSettings();
        // Only the color is pushed to BrushSettings on open; the type and size stay as the drawing
        // view already holds them.
        brushSettings.setColor(color);

        BrushView brushView = rootView.findViewById(R.id.brush_view);
        brushView.setDrawingView(drawingHost);

        int COLOR_ACTIVE_BRUSH_BUTTON = getResources().getColor(R.color.color_active_brush_button);
        currentButton = rootView.findViewById(BrushIcons.buttonIds[brushIndex]);
        currentButton.setBackgroundColor(COLOR_ACTIVE_BRUSH_BUTTON);
        Drawable buttonIcon = AppCompatResources.getDrawable(requireActivity(), BrushIcons.iconIds[brushIndex]);
        // The activity's brush button gets the saved brush's icon, and its clicks go to the
        // activity.
        brushButton = requireActivity().findViewById(R.id.brush_button);
        // The activity must implement View.OnClickListener, or this cast throws.
        brushButton.setOnClickListener((View.OnClickListener) requireActivity());
        brushButton.setImageDrawable(buttonIcon);

        TextView seekBarValue = rootView.findViewById(R.id.brush_size_value);
        seekBarValue.setText(
                String.valueOf((savedBrushSize == 0) ? 1 : savedBrushSize));
        SeekBar brushSize = rootView.findViewById(R.id.size_seek_bar);
        // Progress is set before the listener is attached, so opening the dialog does not rewrite
        // the saved size.
        brushSize.setProgress((savedBrushSize == 0) ? 1 : savedBrushSize);
        // setMin exists only from API 26; on older versions the bar can reach 0, which the
        // listener passes on as size 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            brushSize.setMin(1);
        }
        brushSize.setMax(100);

        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // BrushSettings takes the size as a fraction, so progress 35 gives 0.35, while
                // preferences keep the raw 35.
                brushSettings.setSize((float) progress / 100f);
                // apply() changes the in-memory value at once and writes it to disk in the
                // background.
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

        // In layout order, the buttons resolve to brush types 0 to 19 one by one: calligraphy
        // gives 0 through ItemClickListener case 5, pen gives 1 through BrushClickListener case
        // 10, fill gives 2, and so on up to gradient at 18 and air balloon at 19.
        FrameLayout calligraphyBrushBtn = rootView.findViewById(R.id.calligraphy_brush_button);
        calligraphyBrushBtn.setOnClickListener(new ItemClickListener(this, calligraphyBrushBtn, 5));

        FrameLayout penBrushBtn = rootView.findViewById(R.id.pen_brush_button);
        penBrushBtn.setOnClickListener(new BrushClickListener(this, penBrushBtn, 10));

        FrameLayout fillBrushBtn = rootView.findViewById(R.id.fill_brush_button);
        fillBrushBtn.setOnClickListener(new BrushClickListener(this, fillBrushBtn, 11));

        FrameLayout eraserBrushBtn = rootView.findViewById(R.id.eraser_brush_button);
        eraserBrushBtn.setOnClickListener(new ItemClickListener(this, eraserBrushBtn, 12));

        FrameLayout glowBrushBtn = rootView.findViewById(R.id.glow_brush_button);
        glowBrushBtn.setOnClickListener(new BrushClickListener(this, glowBrushBtn, 12));

        FrameLayout innerGlowBrushBtn = rootView.findViewById(R.id.inner_glow_brush_button);
        innerGlowBrushBtn.setOnClickListener(new ItemClickListener(this, innerGlowBrushBtn, 13));

        FrameLayout airBrushBtn = rootView.findViewById(R.id.air_brush_button);
        airBrushBtn.setOnClickListener(new BrushClickListener(this, airBrushBtn, 13));

        FrameLayout pencilBrushBtn = rootView.findViewById(R.id.pencil_brush_button);
        pencilBrushBtn.setOnClickListener(new ItemClickListener(this, pencilBrushBtn, 14));

        FrameLayout stamp1Btn = rootView.findViewById(R.id.stamp1_brush_button);
        // Index 14 is not a BrushClickListener case, so this button takes the default branch,
        // which gives brush type 8.
        stamp1Btn.setOnClickListener(new BrushClickListener(this, stamp1Btn, 14));

        FrameLayout stamp2Btn = rootView.findViewById(R.id.stamp2_brush_button);
        stamp2Btn.setOnClickListener(new ItemClickListener(this, stamp2Btn, 0));

        FrameLayout stamp3Btn = rootView.findViewById(R.id.stamp3_brush_button);
        stamp3Btn.setOnClickListener(new BrushClickListener(this, stamp3Btn, 0));

        FrameLayout stamp4Btn = rootView.findViewById(R.id.stamp4_brush_button);
        stamp4Btn.setOnClickListener(new ItemClickListener(this, stamp4Btn, 1));

        FrameLayout embossBtn = rootView.findViewById(R.id.emboss_brush_button);
        embossBtn.setOnClickListener(new BrushClickListener(this, embossBtn, 1));

        FrameLayout discreteBtn = rootView.findViewById(R.id.discrete_brush_button);
        discreteBtn.setOnClickListener(new ItemClickListener(this, discreteBtn, 2));

        FrameLayout stamp5Btn = rootView.findViewById(R.id.stamp5_brush_button);
        stamp5Btn.setOnClickListener(new BrushClickListener(this, stamp5Btn, 2));

        FrameLayout dashPenBrushBtn = rootView.findViewById(R.id.dash_pen_brush_button);
        dashPenBrushBtn.setOnClickListener(new ItemClickListener(this, dashPenBrushBtn, 3));

        FrameLayout floodFillBrushBtn = rootView.findViewById(R.id.flood_fill_brush_button);
        floodFillBrushBtn.setOnClickListener(new BrushClickListener(this, floodFillBrushBtn, 3));

        FrameLayout rainbowBtn = rootView.findViewById(R.id.rainbow_brush_button);
        rainbowBtn.setOnClickListener(new ItemClickListener(this, rainbowBtn, 4));

        FrameLayout gradientBrushBtn = rootView.findViewById(R.id.gradient_brush_button);
        gradientBrushBtn.setOnClickListener(new BrushClickListener(this, gradientBrushBtn, 4));

        FrameLayout airBalloonBrushBtn = rootView.findViewById(R.id.air_brush_balloon_button);
        airBalloonBrushBtn.setOnClickListener(new BrushClickListener(this, airBalloonBrushBtn, 5));

        FrameLayout airBrushOvalBtn = rootView.findViewById(R.id.air_brush_oval_button);
        airBrushOvalBtn.setOnClickListener(new ItemClickListener(this, airBrushOvalBtn, 6));

        FrameLayout airBrushSquareBtn = rootView.findViewById(R.id.air_brush_square_button);
        airBrushSquareBtn.setOnClickListener(new BrushClickListener(this, airBrushSquareBtn, 6));

        FrameLayout lineBrushBtn = rootView.findViewById(R.id.line_brush_button);
        lineBrushBtn.setOnClickListener(new ItemClickListener(this, lineBrushBtn, 7));

        FrameLayout dottedLineBrushBtn = rootView.findViewById(R.id.dotted_line_brush_button);
        dottedLineBrushBtn.setOnClickListener(new BrushClickListener(this, dottedLineBrushBtn, 7));

        FrameLayout shapeBtn = rootView.findViewById(R.id.rectangle_brush_button);
        shapeBtn.setOnClickListener(new ItemClickListener(this, shapeBtn, 8));

        FrameLayout squareBtn = rootView.findViewById(R.id.square_brush_button);
        squareBtn.setOnClickListener(new BrushClickListener(this, squareBtn, 8));

        FrameLayout circleBtn = rootView.findViewById(R.id.circle_brush_button);
        circleBtn.setOnClickListener(new ItemClickListener(this, circleBtn, 9));

        FrameLayout rectangleFillBtn = rootView.findViewById(R.id.rectangle_fill_brush_button);
        rectangleFillBtn.setOnClickListener(new BrushClickListener(this, rectangleFillBtn, 9));

        FrameLayout squareFillBtn = rootView.findViewById(R.id.square_fill_brush_button);
        squareFillBtn.setOnClickListener(new ItemClickListener(this, squareFillBtn, 10));

        FrameLayout circleFillBtn = rootView.findViewById(R.id.circle_fill_brush_button);
        circleFillBtn.setOnClickListener(new ItemClickListener(this, circleFillBtn, 11));

        return rootView;
    }

    /**
     * Applies a brush type from a button click. The type is saved first, then the saved size is
     * reapplied as a fraction (40 gives 0.4, and 0 falls back to 0.2), and the saved color is
     * reapplied only when it is non-zero. The type then becomes brushIndex and selects the toolbar
     * icon, so it must index BrushIcons.iconIds.
     */
    public void selectBrush(int brushType, FrameLayout brushButtonView) {
        prefs.putInt("current_brush", brushType);
        float brushSize = prefs.getBrushSize() / 100f;
        if (brushSize == 0) brushSize = 0.2f;
        int brushColor = prefs.getInt("drawing_brush_color");
        BrushSettings brushSettings = drawingHost.getBrushSettings();
        brushSettings.setBrushType(brushType);
        brushSettings.setSize(brushSize);
        if (brushColor != 0) brushSettings.setColor(brushColor);
        brushIndex = brushType;
        Drawable buttonIcon = AppCompatResources.getDrawable(requireActivity(), BrushIcons.iconIds[brushIndex]);
        brushButton.setImageDrawable(buttonIcon);
        int previousButtonColor = getResources().getColor(R.color.color_brush_button);
        int COLOR_ACTIVE_BRUSH_BUTTON = getResources().getColor(R.color.color_active_brush_button);
        // The old button is reset before currentButton is replaced, and the active color is set
        // last, so clicking the already highlighted button leaves it highlighted.
        currentButton.setBackgroundColor(previousButtonColor);
        currentButton = brushButtonView;
        currentButton.setBackgroundColor(COLOR_ACTIVE_BRUSH_BUTTON);
    }
}
