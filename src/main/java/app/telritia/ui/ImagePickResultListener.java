package app.telritia.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.welberel.telritia.MainActivity;
import com.welberel.telritia.R;

import java.io.IOException;

public final class ImagePickResultListener implements PopupMenu.OnMenuItemClickListener, ActivityResultCallback<ActivityResult> {

    public final TooltipBase activity;

    public ImagePickResultListener(final TooltipBase tooltipBase) {
        this.activity = tooltipBase;
    }

    /**
     * The activity must be a MainActivity. The listener acts only when the result code is
     * RESULT_OK, and then the result's intent supplies the image URI. A failed decode is only
     * logged, and a null bitmap is ignored, so the canvas stays unchanged.
     */
    @Override
    public final void onActivityResult(final ActivityResult result) {
        final MainActivity mainActivity = (MainActivity) this.activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                final Uri originalUri = result.getData().getData();
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(mainActivity.getContentResolver(), originalUri);
                if (bitmap != null) {
                    mainActivity.drawingView.loadBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The gallery's popup menu: its item asks for a rating, and Rate opens the store page.
     */
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.ic_rate)
                .setMessage(R.string.rate_message)
                .setIcon(R.drawable.ic_star)
                .setPositiveButton(R.string.rate_now, new GalleryDialogListener(this.activity, 1))
                .setNegativeButton(R.string.cancel, DialogActionListener.CANCEL_GALLERY)
                .show();
        return true;
    }
}
