/*
 * Configures one Paint for a single brush type and turns touch points into drawing on a Canvas.
 * The constructor fixes the style, caps and the eraser's CLEAR mode; setSize and setColor then
 * adjust width, filters, effects and alpha per type. A stroke is one down followed by moves. down
 * resets the path and start point, then either flood-fills or makes a first move. move either adds
 * marks at the point or clears the canvas, restores the before image and redraws the whole path or
 * shape. lastX and lastY carry the previous point between calls.
 */
package app.paint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.ArrayDeque;
import java.util.Random;

/**
 * Draws one brush type (0-29) from touch points. Spray, stamp, nib and rainbow types add marks at
 * each point; path and shape types redraw the whole stroke over the bitmap as it was at the down.
 */
public class BrushEngine {
    /**
     * This index selects every per-type branch below and never changes after construction.
     */
    public final int type;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Width in pixels. */
    public float size;
    public final Path path = new Path();
    /**
     * down sets both points: start is the down point for shapes, gradients and hue, and last is
     * the previous point for segments and stamp spacing.
     */
    public float startX, startY, lastX, lastY;
    public final Random random = new Random();

    public BrushEngine(int type) {
        this.type = type;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Fill style is used for types 0, 2, 8-11, 14 and 27-29; every other type strokes.
        boolean filled = type == 0 || type == 2 || (type >= 8 && type <= 11) || type == 14 || type >= 27;
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        if (type == 3) {
            // CLEAR makes every draw with this paint erase pixels to transparent instead of
            // painting.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        setSize(20f);
    }

    public void setSize(float px) {
        size = px;
        // Type 7 strokes at a quarter of the size, with a minimum of 1 px: size 20 gives 5 px, and
        // size 2 gives 1 px.
        paint.setStrokeWidth(type == 7 ? Math.max(1f, px / 4f) : px);
        if (type == 4) {
            // Filters and effects are rebuilt from the new size, so they scale with it; a 20 px
            // glow blurs 20 px outward only.
            paint.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.OUTER));
        } else if (type == 5) {
            paint.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.INNER));
        } else if (type == 12) {
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1f, 1f, 1f}, 0.4f, 6f, 3.5f));
        } else if (type == 13) {
            // Both the segment length and the random deviation equal the size.
            paint.setPathEffect(new DiscretePathEffect(size, size));
        } else if (type == 15) {
            applyEffect();
        } else if (type == 21) {
            // Zero-length dashes with round caps draw dots spaced two sizes apart, so size 20
            // gives a dot every 40 px.
            paint.setPathEffect(new DashPathEffect(new float[]{0f, size * 2f}, 0f));
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        if (type == 7) {
            // Alpha is forced to 160 of 255, so type 7 is always partly transparent whatever
            // colour is passed.
            paint.setAlpha(160);
        }
    }

    /** The dash pen's dashes follow the size. */
    public void applyEffect() {
        // Dashes are twice the size and gaps one and a half sizes: size 20 gives 40 px on and 30
        // px off.
        paint.setPathEffect(new DashPathEffect(new float[]{size * 2f, size * 1.5f}, 0f));
    }

    /**
     * bitmap is the pixel store behind canvas and is read only by the flood fill. before is the
     * picture as it was when the stroke began, which path and shape types redraw from.
     */
    public void down(Canvas canvas, Bitmap bitmap, Bitmap before, float x, float y) {
        startX = lastX = x;
        startY = lastY = y;
        path.reset();
        path.moveTo(x, y);
        if (type == 16) {
            // Coordinates are truncated to ints. The fill happens once per stroke; later moves do
            // nothing for this type.
            floodFill(bitmap, (int) x, (int) y);
        } else {
            // A first move at the down point leaves a mark even if the finger never moves.
            move(canvas, before, x, y);
        }
    }

    public void move(Canvas canvas, Bitmap before, float x, float y) {
        switch (type) {
            case 0:
                // A flat nib held at 45 degrees
                float d = size / 2f;
                Path nib = new Path();
                // The quad joins the nib's two corners at the last point to those at this point,
                // so lines along one diagonal are thick and along the other thin.
                nib.moveTo(lastX - d, lastY + d);
                nib.lineTo(lastX + d, lastY - d);
                nib.lineTo(x + d, y - d);
                nib.lineTo(x - d, y + d);
                nib.close();
                canvas.drawPath(nib, paint);
                break;
            case 6:
            case 19:
            case 25:
            case 26:
                spray(canvas, x, y);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
                // A stamp is placed on the call at the down point, then only after the finger is
                // 1.5 sizes from the last stamp; size 20 needs 30 px.
                if (x == startX && y == startY || Math.hypot(x - lastX, y - lastY) >= size * 1.5f) {
                    stamp(canvas, x, y);
                    break;
                }
                // Returning here skips updating lastX and lastY, so distance keeps being measured
                // from the last stamp, not the last touch.
                return;
            case 16:
                // The flood fill did its work in down; moves draw nothing but still update the
                // last point.
                break;
            case 17:
                // Hue follows the distance from the down point and wraps every 360 px, so 400 px
                // away gives hue 40. This replaces the paint's colour.
                float[] hsv = {(float) (Math.hypot(x - startX, y - startY) % 360), 1f, 1f};
                paint.setColor(Color.HSVToColor(hsv));
                canvas.drawLine(lastX, lastY, x, y, paint);
                break;
            default:
                // Path and shape types extend the path on every move but redraw from before each
                // time, so only the current stroke or shape shows, without trails.
                path.lineTo(x, y);
                if (type == 18) {
                    int color = paint.getColor();
                    // The gradient runs from the brush colour at the down point to its RGB inverse
                    // at the finger, with alpha kept, e.g. black to white.
                    paint.setShader(new LinearGradient(startX, startY, x, y, color,
                            color ^ 0x00FFFFFF, Shader.TileMode.CLAMP));
                }
                // The canvas is cleared first because transparent pixels in before would not cover
                // the previous copy of the stroke.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(before, 0f, 0f, null);
                // Types 20 and up build a shape from the start and current points; spray types 25
                // and 26 never reach this branch.
                canvas.drawPath(type >= 20 ? shape(x, y) : path, paint);
                // The shader is cleared so the gradient does not carry into later draws with this
                // paint.
                paint.setShader(null);
                break;
        }
        lastX = x;
        lastY = y;
    }

    /** The line or outline from the down point to (x, y) of the shape types 20-24 and 27-29. */
    public Path shape(float x, float y) {
        Path p = new Path();
        // The side of the square is the larger drag distance: a drag of (30, -50) gives a side of
        // 50.
        float side = Math.max(Math.abs(x - startX), Math.abs(y - startY));
        switch (type) {
            case 20:
            case 21:
                p.moveTo(startX, startY);
                p.lineTo(x, y);
                break;
            case 22:
            case 27:
                p.addRect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y), Path.Direction.CW);
                break;
            case 23:
            case 28:
                // The square grows from the start point in the drag's direction on each axis, and
                // min/max order the corners. Dragging from (100,100) to (130,50) gives left 100,
                // top 50, right 150, bottom 100. A zero drag on one axis collapses that side.
                p.addRect(Math.min(startX, startX + Math.signum(x - startX) * side), Math.min(startY, startY + Math.signum(y - startY) * side),
                        Math.max(startX, startX + Math.signum(x - startX) * side), Math.max(startY, startY + Math.signum(y - startY) * side), Path.Direction.CW);
                break;
            default:
                // Only the circles, types 24 and 29, reach this branch: centred on the down point,
                // with the drag distance as radius.
                p.addCircle(startX, startY, (float) Math.hypot(x - startX, y - startY), Path.Direction.CW);
                break;
        }
        return p;
    }

    public void spray(Canvas canvas, float x, float y) {
        // The paint is copied so the spray's style and 1.5 px width never change the brush's own
        // paint.
        Paint dots = new Paint(paint);
        dots.setStyle(type == 19 ? Paint.Style.STROKE : Paint.Style.FILL);
        dots.setStrokeWidth(1.5f);
        // Each call places twelve marks, so density follows the number of touch events rather than
        // the distance moved.
        for (int i = 0; i < 12; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The square root spreads points evenly over the disc's area instead of clustering
            // them at the centre.
            float r = (float) (Math.sqrt(random.nextDouble()) * size);
            float px = x + (float) Math.cos(angle) * r;
            float py = y + (float) Math.sin(angle) * r;
            // Mark size ranges from 1 to 1 + size/8, so size 40 gives 1 to 6 px.
            float s = 1f + random.nextFloat() * size / 8f;
            if (type == 6) {
                canvas.drawCircle(px, py, 1f, dots);
            } else if (type == 19) {
                canvas.drawCircle(px, py, s, dots);
            } else if (type == 25) {
                canvas.drawOval(px - s, py - s / 2f, px + s, py + s / 2f, dots);
            } else {
                // Only type 26 reaches this branch, drawing squares of side s.
                canvas.drawRect(px - s / 2f, py - s / 2f, px + s / 2f, py + s / 2f, dots);
            }
        }
    }

    public void stamp(Canvas canvas, float x, float y) {
        // Every stamp fits in a box with side equal to the size, centred on the point.
        float r = size / 2f;
        Path p = new Path();
        if (type == 8) {
            p.addCircle(x, y, r, Path.Direction.CW);
        } else if (type == 9) {
            p.addRect(x - r, y - r, x + r, y + r, Path.Direction.CW);
        } else if (type == 10) {
            p.moveTo(x, y - r);
            p.lineTo(x + r, y + r);
            p.lineTo(x - r, y + r);
            p.close();
        } else {
            // Stars: five points for stamp4, eight for stamp5
            int points = type == 11 ? 5 : 8;
            for (int i = 0; i < points * 2; i++) {
                // Vertices alternate between radius r and r/2.5 every pi/points radians, starting
                // straight up; five points give ten vertices.
                double a = Math.PI * i / points - Math.PI / 2;
                float rr = i % 2 == 0 ? r : r / 2.5f;
                float px = x + (float) Math.cos(a) * rr;
                float py = y + (float) Math.sin(a) * rr;
                if (i == 0) p.moveTo(px, py); else p.lineTo(px, py);
            }
            p.close();
        }
        canvas.drawPath(p, paint);
    }

    /** Paints the touched pixel's connected region of one colour with the brush colour. */
    public void floodFill(Bitmap bitmap, int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A touch outside the bitmap does nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        // The fill works on one int copy of all w*h pixels and writes it back once at the end.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Only pixels exactly equal to the touched one are replaced, with no tolerance, so
        // anti-aliased edges stop the fill.
        int target = pixels[y * w + x];
        int color = paint.getColor();
        // This return is required: if the fill colour equalled the target, filled pixels would
        // still match and be queued forever.
        if (target == color) return;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * w + x);
        while (!queue.isEmpty()) {
            int i = queue.poll();
            // An index can be queued more than once; once filled it no longer matches the target
            // and is skipped.
            if (pixels[i] != target) continue;
            pixels[i] = color;
            // Neighbours are found by flat index: left and right only within the row, up unless in
            // row 0, down unless in the last row.
            int px = i % w;
            if (px > 0) queue.add(i - 1);
            if (px < w - 1) queue.add(i + 1);
            if (i >= w) queue.add(i - w);
            if (i < w * (h - 1)) queue.add(i + w);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
