/*
 * Shares a drawing in two steps. Mode 0 writes the Bitmap payload as a PNG into the app cache and
 * turns that file into a content URI through a FileProvider. It then posts a mode 1 instance to
 * the UI thread. Any other mode treats the payload as a Uri and opens an ACTION_SEND chooser for
 * it. So the payload is a Bitmap for mode 0 and a Uri otherwise.
 */
package app.telritia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.welberel.telritia.MainActivity;
import com.welberel.telritia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.StorageHelper;

public final class ShareRunnable implements Runnable {

    public final int mode;

    public final MainActivity activity;

    public final Object payload;

    public ShareRunnable(final MainActivity mainActivity, final Object payload, final int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Uri uri = null;
        switch(this.mode) {
            case 0:
                final Bitmap bitmap = (Bitmap) this.payload;
                final StorageHelper storageHelper = activity.fileHelper;
                // Every share overwrites the same share-image.png. A failed write shares nothing.
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(storageHelper.context.getCacheDir());
                    sb.append("/images");
                    // The mkdirs result is ignored. If the folder is missing, opening the stream
                    // throws and the method returns without sharing.
                    new File(sb.toString()).mkdirs();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(storageHelper.context.getCacheDir());
                    sb2.append("/images/");
                    sb2.append("share-image.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(sb2.toString());
                    boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    // The stream is closed before compress's result is checked, so a false result
                    // still releases the file.
                    fileOutputStream.close();
                    if (!written)
                        return;
                } catch (IOException unused) {
                    return;
                }
                File file = new File(storageHelper.context.getCacheDir(), "images");
                File file2 = new File(file, "share-image.png");
                // The authority must match a FileProvider the app declares, or getUriForFile
                // throws IllegalArgumentException. The path must also lie inside a directory that
                // provider exposes.
                uri = FileProvider.getUriForFile(storageHelper.context, "com.welberel.telritia.fileprovider", file2);
                activity.runOnUiThread(new ShareRunnable(activity, uri, 1));
                break;
            default:
                uri = (Uri) this.payload;
                // A null payload does nothing.
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The receiving app may read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The type comes from the content resolver, and FileProvider derives it from
                    // the extension, so share-image.png is reported as image/png.
                    intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_drawing)));
                }
                break;
        }
    }

}
