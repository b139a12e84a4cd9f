/*
 * A dialog button listener whose mode chooses between cancelling and dismissing the dialog. The
 * four shared constants hold modes 0 to 3.
 */
package app.telritia.ui;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogActionListener(final int mode) {
        this.mode = mode;
    }

    public static final DialogActionListener CANCEL_GALLERY = new DialogActionListener(0);

    public static final DialogActionListener DISMISS_GALLERY = new DialogActionListener(1);

    public static final DialogActionListener DISMISS_CONFIRM = new DialogActionListener(2);

    public static final DialogActionListener CANCEL_MAIN = new DialogActionListener(3);

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Modes 0 and 3, and any unknown value, cancel, which also runs the dialog's cancel
        // listener. Modes 1 and 2 only dismiss.
        switch (this.mode) {
            case 0:
                dialogInterface.cancel();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            case 2:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.cancel();
                break;
        }
    }
}
