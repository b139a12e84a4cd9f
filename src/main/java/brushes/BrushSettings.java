/*
 * Holds the current brush state and one BrushEngine per type. Every colour and size change is
 * pushed to all thirty engines, so switching type keeps both. Size is a fraction scaled by
 * MAX_SIZE, so 0.2 gives 20 px. Every setter ends by invalidating the preview, if one is set.
 */
package brushes;

import android.view.View;

import app.paint.BrushEngine;

/**
 * The current brush: type (0-29), colour and size (0.01-1.0 of the largest width), kept in step
 * on every type's BrushEngine.
 */
public class BrushSettings {
    /** Width in pixels of size 1.0. */
    public static final float MAX_SIZE = 100f;
    public final Brushes brushes = new Brushes();
    public int type;
    public int color = 0xFF000000;
    public float size = 0.2f;
    /** The preview that is redrawn on each change, if one is shown. */
    public View preview;

    public BrushSettings() {
        // This pushes the defaults to every engine; 0.2 matches the 20 px each engine starts with.
        setColor(color);
        setSize(size);
    }

    public void setBrushType(int type) {
        // Only the index is recorded, since the engines are already configured.
        this.type = type;
        changed();
    }

    public void setColor(int color) {
        this.color = color;
        for (BrushEngine brush : brushes.engines) brush.setColor(color);
        changed();
    }

    public void setSize(float size) {
        this.size = size;
        for (BrushEngine brush : brushes.engines) brush.setSize(size * MAX_SIZE);
        changed();
    }

    public void changed() {
        if (preview != null) preview.invalidate();
    }

    public static class Brushes {
        /**
         * The array is indexed by type, so a type outside 0-29 makes getBrush throw.
         */
        public final BrushEngine[] engines = new BrushEngine[30];

        public Brushes() {
            for (int i = 0; i < engines.length; i++) engines[i] = new BrushEngine(i);
        }

        public BrushEngine getBrush(int i) {
            return engines[i];
        }
    }
}
