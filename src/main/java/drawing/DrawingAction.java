/*
 * Pairs a bitmap with the rectangle it covers; the constructor stores both by reference without
 * copying.
 */
package drawing;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** A step of the undo history: the pixels that restore the Rect of the drawing. */
public class DrawingAction {
    public final Bitmap bitmap;
    public final Rect rect;

    public DrawingAction(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}
