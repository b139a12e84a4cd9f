/*
 * A dialog button listener with two jobs chosen by mode. Mode 0 treats the target as a
 * MainActivity and clears its canvas, first saving the old canvas to undo history. Any other mode
 * treats the target as a SharedPreferences editor: it sets dontshowagain and resets the launch
 * bookkeeping. Both paths close the dialog.
 */
package app.telritia.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.welberel.telritia.MainActivity;

import drawing.DrawingAction;

public final class DrawingDialogListener implements DialogInterface.OnClickListener {

    public final int mode;

    /**
     * Its type depends on mode; a mismatched pair fails with ClassCastException in onClick.
     */
    public final Object target;

    public DrawingDialogListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch(this.mode) {
            case 0:
                MainActivity activity = (MainActivity)this.target;
                // The cleared flag makes a repeat clear do nothing, so an already cleared canvas
                // is not pushed onto the undo stack again.
                if(!activity.drawingView.cleared) {

                    // The rectangle spans the whole drawing bitmap, so the snapshot covers the
                    // full canvas.
                    final Rect rect = new Rect(
                            0, 0,
                            activity.drawingView.drawingBitmap.getWidth(),
                            activity.drawingView.drawingBitmap.getHeight());

                    if(activity.drawingView.actionStack != null) {

                        // Add current canvas to history

                        DrawingAction snapshot =
                                new DrawingAction(Bitmap.createBitmap(
                                        activity.drawingView.drawingBitmap),
                                        rect);
                        // The snapshot is pushed before the CLEAR below, so the undo stack holds
                        // the drawing as it was before erasing.
                        activity.drawingView.actionStack.push(activity.drawingView.actionStack.undoStack, snapshot);
                    }

                    // Erase current drawing
                    activity.drawingView.canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    // Force the view to be redrawn
                    activity.drawingView.invalidate();

                    activity.drawingView.cleared = true;
                }
                dialog.dismiss();
                break;
            default:
                final SharedPreferences.Editor editor = (SharedPreferences.Editor)this.target;
                // A null editor skips the writes but still dismisses the dialog.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.putBoolean("remindmelater", false);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    // The launch count goes back to 0 and the first-launch time to now, besides
                    // the two flags above.
                    editor.putLong("launch_count", 0L);
                    editor.apply();
                }
                dialog.dismiss();
                break;
        }
    }
}
