/*
 * Owns the drawing bitmap, created once at the first non-zero size, and the canvas that brushes
 * draw on. Touches are mapped from view to bitmap coordinates by undoing the translation and
 * scale, then passed to the current BrushEngine as down, moves and up. Each stroke first snapshots
 * the whole bitmap, which serves both as the restore image for path types and as the undo entry.
 * With zoom on, the same events instead drive pinch zoom and one-finger panning. onDraw layers the
 * background colour, the background image and the drawing inside the bitmap's bounds.
 */
package drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Random;

import app.paint.BrushEngine;
import brushes.BrushSettings;
import model.BrushSelectListener;

/**
 * The canvas: strokes go onto drawingBitmap, shown over the background colour and image, scaled
 * by scaleFactor and moved by the drawing translation. While zoom is on, gestures pan and zoom.
 */
public class DrawingView extends View {
    public Bitmap drawingBitmap;
    public Canvas canvas;
    public Bitmap backgroundBitmap;
    public int backgroundColor = Color.WHITE;
    /** Null when undo is disabled. */
    public ActionStack actionStack;
    public final DrawingState drawingState = new DrawingState();
    /**
     * Every stroke, load or applied action sets this to false.
     */
    public boolean cleared;
    public boolean randomBrushColor;
    public boolean zoomEnabled;
    public float scaleFactor = 1f;
    public float drawingTranslationX;
    public float drawingTranslationY;
    public final BrushSettings brushSettings = new BrushSettings();
    /**
     * This is the snapshot taken at the last down. It is the before image for every move of that
     * stroke and becomes the undo entry at the up.
     */
    public DrawingAction strokeStart;
    /**
     * The last touch position in view coordinates, used to compute one-finger pan deltas.
     */
    public float panX;
    public float panY;
    public final Random random = new Random();
    public final ScaleGestureDetector scaleDetector;

    public DrawingView(Context context, BrushSelectListener listener) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // This keeps the bitmap point under the focus fixed. With translation 0, scale 1
                // and focus 100, a factor of 2 sets the translation to -100, so bitmap x 100 still
                // lands at screen x 100.
                drawingTranslationX = detector.getFocusX() - (detector.getFocusX() - drawingTranslationX) * factor;
                drawingTranslationY = detector.getFocusY() - (detector.getFocusY() - drawingTranslationY) * factor;
                setScaleFactor(scaleFactor * factor);
                return true;
            }
        });
    }

    public static class DrawingState {
        /** True from a stroke's down to its up. */
        public boolean inProgress;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        // Disabling drops the whole history, and enabling again starts with it empty.
        actionStack = enable ? new ActionStack() : null;
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setDrawingBackground(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setRandomBrushColor(boolean random) {
        randomBrushColor = random;
    }

    public void setScaleFactor(float scale) {
        scaleFactor = scale;
        invalidate();
    }

    public void setDrawingTranslationX(float x) {
        drawingTranslationX = x;
        invalidate();
    }

    public void setDrawingTranslationY(float y) {
        drawingTranslationY = y;
        invalidate();
    }

    public float calculateFitScale(int width, int height) {
        // This is the scale at which a width × height image fits the view: 2000×1000 in a
        // 1000×1000 view gives 0.5.
        return Math.min((float) getWidth() / width, (float) getHeight() / height);
    }

    /** What restores the canvas as it is now in the action's Rect. */
    public DrawingAction getOppositeAction(DrawingAction action) {
        Rect r = action.rect;
        // The current pixels under the same Rect are copied, so applying the result reverses
        // applying action; the Rect object is shared.
        return new DrawingAction(Bitmap.createBitmap(drawingBitmap, r.left, r.top, r.width(), r.height()), r);
    }

    public void applyAction(DrawingAction action) {
        Paint paint = new Paint();
        // SRC replaces pixels, transparency included, instead of blending the saved image over
        // them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(action.bitmap, null, action.rect, paint);
        cleared = false;
        invalidate();
    }

    /** Draws the image onto the canvas, scaled to fit and centred. */
    public void loadBitmap(Bitmap bitmap) {
        // The image is letterboxed against the bitmap: a 400×200 image on an 800×800 bitmap scales
        // by 2 and sits at top 200.
        float scale = Math.min((float) drawingBitmap.getWidth() / bitmap.getWidth(), (float) drawingBitmap.getHeight() / bitmap.getHeight());
        float left = (drawingBitmap.getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (drawingBitmap.getHeight() - bitmap.getHeight() * scale) / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), null);
        cleared = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is kept on later size changes, so a resize neither loses the drawing nor
        // changes its dimensions.
        if (drawingBitmap == null && w > 0 && h > 0) {
            drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(drawingBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        if (drawingBitmap == null) return;
        // Translating then scaling puts a bitmap point p at translation + p × scale, the inverse
        // of the mapping in onTouchEvent.
        viewCanvas.save();
        viewCanvas.translate(drawingTranslationX, drawingTranslationY);
        viewCanvas.scale(scaleFactor, scaleFactor);
        // Clipping keeps the background colour inside the bitmap's area when zoomed out or panned.
        viewCanvas.clipRect(0, 0, drawingBitmap.getWidth(), drawingBitmap.getHeight());
        viewCanvas.drawColor(backgroundColor);
        if (backgroundBitmap != null) viewCanvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        viewCanvas.drawBitmap(drawingBitmap, 0f, 0f, null);
        viewCanvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused until the bitmap exists after the first layout.
        if (drawingBitmap == null) return false;
        if (zoomEnabled) {
            // Every event goes to the pinch detector, and only single-pointer moves pan.
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                setDrawingTranslationX(drawingTranslationX + event.getX() - panX);
                setDrawingTranslationY(drawingTranslationY + event.getY() - panY);
            }
            // The position is recorded on every event, including down, so the first move's delta
            // is measured from the touch-down point.
            panX = event.getX();
            panY = event.getY();
            return true;
        }
        // This inverts onDraw's mapping: with translation 100 and scale 2, screen x 300 becomes
        // bitmap x 100.
        float x = (event.getX() - drawingTranslationX) / scaleFactor;
        float y = (event.getY() - drawingTranslationY) / scaleFactor;
        BrushEngine brush = brushSettings.brushes.getBrush(brushSettings.type);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (randomBrushColor) {
                    // The colour goes through BrushSettings, so every engine and the preview
                    // receive the random hue.
                    brushSettings.setColor(Color.HSVToColor(new float[]{random.nextInt(360), 0.9f, 0.9f}));
                }
                drawingState.inProgress = true;
                // A full copy is taken per stroke; undoing it restores the bitmap to its state
                // before this stroke.
                strokeStart = new DrawingAction(drawingBitmap.copy(Bitmap.Config.ARGB_8888, false),
                        new Rect(0, 0, drawingBitmap.getWidth(), drawingBitmap.getHeight()));
                // The flood fill writes drawingBitmap directly, while the other types draw through
                // canvas.
                brush.down(canvas, drawingBitmap, strokeStart.bitmap, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a down handled here is refused.
                if (!drawingState.inProgress) return false;
                brush.move(canvas, strokeStart.bitmap, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!drawingState.inProgress) return false;
                // The up point is drawn as a final move, so shapes end exactly under the finger.
                brush.move(canvas, strokeStart.bitmap, x, y);
                drawingState.inProgress = false;
                if (actionStack != null) {
                    actionStack.push(actionStack.undoStack, strokeStart);
                    // A new stroke drops any redo history.
                    actionStack.redoStack.clear();
                }
                cleared = false;
                break;
            default:
                // Other actions, such as extra pointers, are consumed without drawing or
                // invalidating.
                return true;
        }
        invalidate();
        return true;
    }
}
