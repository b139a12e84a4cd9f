/*
 * Renders a sample of the current brush. On each draw it replays a full down-and-move stroke on a
 * throwaway bitmap the size of the view, then copies that bitmap to the screen. setDrawingView
 * registers this view as the settings' preview, so any brush change invalidates it and the stroke
 * is replayed.
 */
package com.welberel.telritia.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.paint.BrushEngine;
import brushes.BrushSettings;
import drawing.DrawingView;

/** Preview of the current brush: a wave drawn with it, redrawn on each change of the brush. */
public class BrushView extends View {
    public BrushSettings brushSettings;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        brushSettings = drawingView.getBrushSettings();
        brushSettings.preview = this;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // createBitmap would fail on a zero size, so nothing is drawn until the view is laid out
        // and bound.
        if (brushSettings == null || getWidth() == 0 || getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // This empty copy is the starting picture that path and shape types restore from.
        Bitmap before = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Canvas preview = new Canvas(bitmap);
        // This engine is the same one DrawingView draws with, so the replay overwrites its path
        // and its start and last points.
        BrushEngine brush = brushSettings.brushes.getBrush(brushSettings.type);
        // The wave starts half the height in from the left and swings a quarter of the height: a
        // 100 px tall view gives 50 px padding and a ±25 px swing.
        float pad = getHeight() / 2f;
        brush.down(preview, bitmap, before, pad, pad);
        // Points are placed every 4 px, and one wave period is about 188 px.
        for (float x = pad; x <= getWidth() - pad; x += 4f) {
            brush.move(preview, before, x, pad + (float) Math.sin((x - pad) / 30f) * pad / 2f);
        }
        canvas.drawBitmap(bitmap, 0f, 0f, null);
    }
}
