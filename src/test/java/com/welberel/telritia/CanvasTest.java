/*
 * Drives MainActivity's drawing view with synthetic strokes and toolbar clicks and checks the
 * bitmap: every brush type leaves a mark, undo and redo restore pixel counts, a clear can itself
 * be undone, filling and stroking brushes differ, random colour changes per stroke, zoom mode pans
 * instead of drawing, and the drawing survives a pause and restart. One test also writes a sheet
 * of all brush samples to target/screens.
 */
package com.welberel.telritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import drawing.DrawingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CanvasTest extends AppTestBase {

    @Test
    public void eachBrushTypeLeavesItsMark() throws Exception {
        MainActivity activity = startMain();
        DrawingView view = activity.drawingView;
        Bitmap sheet = Bitmap.createBitmap(6 * 60, 5 * 60, Bitmap.Config.ARGB_8888);
        for (int type = 0; type < 30; type++) {
            view.canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
            // Types 3 and 16 are checked by their messages as eraser and flood fill, so both start
            // on a solid blue canvas: erasing needs paint to remove, and the fill check reads a
            // pixel far from the stroke.
            if (type == 3 || type == 16) view.canvas.drawColor(Color.BLUE);
            view.getBrushSettings().setBrushType(type);
            view.getBrushSettings().setColor(Color.RED);
            // Size is a fraction of the range; the brush dialog maps seek bar progress 35 to 0.35,
            // so 0.1 matches progress 10.
            view.getBrushSettings().setSize(0.1f);
            stroke(view, 100, 100, 140, 120, 180, 150, 220, 200);
            int painted = countPainted(view);
            if (type == 3) {
                // The blue canvas starts fully painted, so any erased pixel drops the count below
                // width × height.
                assertTrue("eraser clears", painted < view.drawingBitmap.getWidth() * view.drawingBitmap.getHeight());
            } else if (type == 16) {
                // (5, 5) lies far from the stroke through (100, 100) to (220, 200), so red there
                // means the fill spread across the blue area.
                assertEquals("flood fill", Color.RED, view.drawingBitmap.getPixel(5, 5));
            } else {
                assertTrue("type " + type + " draws", painted > 20);
            }
            // Crops the 200×200 region from (60, 60) that holds the stroke, scales it to a
            // 60-pixel tile and places it on a 6-by-5 grid; type 13 lands in column 1, row 2, at
            // offset (60, 120).
            new android.graphics.Canvas(sheet).drawBitmap(Bitmap.createScaledBitmap(
                    Bitmap.createBitmap(view.drawingBitmap, 60, 60, 200, 200), 60, 60, true),
                    (type % 6) * 60, (type / 6) * 60, null);
        }
        new File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/brushes.png")) {
            sheet.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void undoAndRedoAStroke() {
        MainActivity activity = startMain();
        DrawingView view = activity.drawingView;
        stroke(view, 50, 50, 150, 150);
        int painted = countPainted(view);
        assertTrue(painted > 0);

        // With one stroke in history, one undo empties the canvas and the toast reports that no
        // further undo is possible.
        click(activity.undoButton, R.id.undo_button);
        assertEquals(0, countPainted(view));
        assertEquals(activity.getString(R.string.no_more_undo), ShadowToast.getTextOfLatestToast());

        click(activity.redoButton, R.id.redo_button);
        // Redo must restore exactly the same pixel count, not just some paint.
        assertEquals(painted, countPainted(view));
        assertEquals(activity.getString(R.string.no_more_redo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDrawingClearsAndTheClearCanBeUndone() {
        MainActivity activity = startMain();
        DrawingView view = activity.drawingView;
        stroke(view, 50, 50, 150, 150);
        int painted = countPainted(view);

        click(activity.getWindow().getDecorView(), R.id.new_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // button1 is the platform id of an AlertDialog's positive button; findViewById on that
        // button returns the button itself.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE), android.R.id.button1);
        assertEquals(0, countPainted(view));
        assertTrue(view.cleared);

        // The first undo reverses the clear and brings the stroke back; the second undoes the
        // stroke itself.
        click(activity.undoButton, R.id.undo_button);
        assertEquals(painted, countPainted(view));
        click(activity.undoButton, R.id.undo_button);
        assertEquals(0, countPainted(view));
    }

    @Test
    public void fillingBrushFillsTheLoopAndStrokingBrushDoesNot() {
        MainActivity activity = startMain();
        DrawingView view = activity.drawingView;
        view.getBrushSettings().setSize(0.02f);
        // Five points trace a square from (50, 50) round to (50, 52), leaving a 2-pixel gap, so
        // the centre (100, 100) lies inside the loop but off the outline.
        float[] loop = {50, 50, 150, 50, 150, 150, 50, 150, 50, 52};
        view.getBrushSettings().setBrushType(1);
        stroke(view, loop);
        // Type 1 only strokes the outline, so the centre stays fully transparent (0); type 2 must
        // fill it.
        assertEquals(0, view.drawingBitmap.getPixel(100, 100));
        view.getBrushSettings().setBrushType(2);
        stroke(view, loop);
        assertNotEquals(0, view.drawingBitmap.getPixel(100, 100));
    }

    @Test
    public void randomColourGivesEachStrokeANewColour() {
        MainActivity activity = startMain();
        DrawingView view = activity.drawingView;
        click(activity.randomBrushColorButton, R.id.random_brush_color_button);
        assertTrue(view.randomBrushColor);
        // The toggle is persisted in the activity's preferences as well as set on the view.
        assertTrue(activity.preferences.getBoolean("random_brush_color"));
        stroke(view, 50, 50, 150, 50);
        int first = view.drawingBitmap.getPixel(100, 50);
        stroke(view, 50, 100, 150, 100);
        // Each pixel is read on its own stroke's line, (100, 50) and (100, 100), so unequal values
        // mean the two strokes got different colours.
        assertNotEquals(first, view.drawingBitmap.getPixel(100, 100));

        click(activity.randomBrushColorButton, R.id.random_brush_color_button);
        assertFalse(activity.preferences.getBoolean("random_brush_color"));
    }

    @Test
    public void zoomGesturesMoveTheCanvasAndZoomOutFitsIt() {
        MainActivity activity = startMain();
        DrawingView view = activity.drawingView;
        click(activity.zoomInButton, R.id.zoom_in_button);
        assertTrue(view.zoomEnabled);
        // In zoom mode the drag pans without painting; the expected translation (30, 40) equals
        // the step from the first to the second point, so the final step, sent as ACTION_UP, adds
        // none.
        stroke(view, 100, 100, 130, 140, 160, 180);
        assertEquals(0, countPainted(view));
        assertEquals(30f, view.drawingTranslationX, 0.01f);
        assertEquals(40f, view.drawingTranslationY, 0.01f);

        click(activity.getWindow().getDecorView(), R.id.zoom_out_button);
        // Zoom-out settles only after further looper time, so a full second is idled before
        // checking scale 1 and zero translation.
        idle(1000);
        assertEquals(1f, view.scaleFactor, 0.001f);
        assertEquals(0f, view.drawingTranslationX, 0.01f);
        assertEquals(0f, view.drawingTranslationY, 0.01f);
    }

    @Test
    public void drawingIsKeptAcrossPauseAndRestart() throws Exception {
        MainActivity activity = startMain();
        stroke(activity.drawingView, 50, 50, 150, 150);
        int painted = countPainted(activity.drawingView);
        // onPause is called directly and the save happens on another thread, so the test sleeps in
        // real time rather than idling the looper before checking for the cached file.
        activity.onPause();
        Thread.sleep(500);
        assertTrue(new File(activity.getCacheDir(), "images/tmp.png").exists());

        MainActivity next = startMain();
        // The restored count may differ by one twentieth: 2000 painted pixels may come back as
        // anything from 1900 to 2100.
        assertEquals(painted, countPainted(next.drawingView), painted / 20);
    }
}
