/*
 * Puts the drawing canvas on screen and restores the saved brush. It inserts the drawing view into
 * the layout and schedules loading of the starting image. It then applies the stored brush type,
 * size and colour, and sets the brush button's icon. The activity's current brush index picks the
 * icon, the brush type and which brush gets an extra paint effect.
 */
package app.telritia.ui;

import android.graphics.BlurMaskFilter;
import android.graphics.DiscretePathEffect;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import app.paint.BrushEngine;
import brushes.BrushSettings;
import icons.BrushIcons;

import com.welberel.telritia.MainActivity;

public final class CanvasSetupRunnable implements Runnable {

    public final MainActivity activity;

    public final RelativeLayout layout;

    public CanvasSetupRunnable(final MainActivity mainActivity, final RelativeLayout relativeLayout) {
        this.activity = mainActivity;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        final MainActivity activity2 = this.activity;
        final RelativeLayout relativeLayout = this.layout;
        // Index 0 makes the drawing view the first child, so the layout's other children are drawn
        // over it.
        relativeLayout.addView(activity2.drawingView, 0);
        // Mode 2 reaches ImageTaskRunnable's default branch, which loads a shared, passed-in or
        // cached image after half a second.
        new Handler().postDelayed(new ImageTaskRunnable(activity2, 2), 500L);
        final int currentBrushIndex = activity2.currentBrushIndex;

        // The stored size is divided by 100, so a saved 50 gives 0.5. A saved 0 would give size 0,
        // and 0.2 is used instead.
        final float size = activity2.preferences.getBrushSize() / 100.0f;
        float lowestValidBrushSize = size;
        if (size == 0.0f) {
            lowestValidBrushSize = 0.2f;
        }
        final int brushColor = activity2.preferences.getInt("drawing_brush_color");
        final BrushSettings brushSettings = activity2.drawingView.getBrushSettings();
        brushSettings.setBrushType(currentBrushIndex);
        brushSettings.setSize(lowestValidBrushSize);
        // A stored colour of 0 counts as unset, and the brush keeps the colour it already has.
        if (brushColor != 0) {
            brushSettings.setColor(brushColor);
        }
        activity2.brushButton.setImageDrawable(AppCompatResources.getDrawable(activity2.getApplicationContext(), BrushIcons.iconIds[activity2.currentBrushIndex]));
        final BrushEngine brush = activity2.drawingView.getBrushSettings().brushes.getBrush(currentBrushIndex);
        // Some brushes need an extra paint effect
        if (currentBrushIndex == 15) {
            brush.applyEffect();
        } else if (currentBrushIndex == 4) {
            // The blur radius equals the brush size, so a larger brush gets a wider outer glow.
            brush.paint.setMaskFilter(new BlurMaskFilter(brush.size, BlurMaskFilter.Blur.OUTER));
        } else if (currentBrushIndex == 13) {
            // The segment length and the deviation both take the brush size.
            brush.paint.setPathEffect(new DiscretePathEffect(brush.size, brush.size));
        }
    }
}
