package app.telritia.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.widget.s0_2;

import com.welberel.telritia.MainActivity;

import java.io.IOException;

public final class ImagePickResultListener implements s0_2.a_2, androidx.activity.result.b_2 {

    public final TooltipBase activity;

    public ImagePickResultListener(final TooltipBase tooltipBase) {
        this.activity = tooltipBase;
    }

    /**
     * The activity must be a MainActivity. The listener acts only when b equals -1, and then the
     * intent in c supplies the image URI. A failed decode is only logged, and a null bitmap is
     * ignored, so the canvas stays unchanged.
     */
    @Override
    public final void a(final Object result) {
        final MainActivity activity2 = (MainActivity) this.activity;
        final androidx.activity.result.a_2 result2 = (androidx.activity.result.a_2) result;
        if (result2.b == -1) {
            try {
                final Uri originalUri = result2.c.getData();
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity2.getContentResolver(), originalUri);
                if (bitmap != null) {
                    activity2.drawingView.loadBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
