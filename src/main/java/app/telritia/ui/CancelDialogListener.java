/*
 * A dialog button listener that cancels its dialog whichever button was pressed. CANCEL_LISTENER
 * is a shared instance for reuse.
 */
package app.telritia.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener CANCEL_LISTENER = new CancelDialogListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.cancel();
    }
}
