/*
 * Saves a bitmap as a lossless PNG named tmp.png in an images folder under the app cache, on its
 * own thread, replacing the previous file each time; a null bitmap writes nothing.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the drawing to cache/images/tmp.png, where the next start finds it. */
public class BitmapSaveThread extends Thread {
    public final Bitmap bitmap;
    public final Context context;

    public BitmapSaveThread(Bitmap bitmap, Context context) {
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public void run() {
        if (bitmap == null) return;
        File dir = new File(context.getCacheDir(), "images");
        // mkdirs returns false when the folder already exists, so its result is ignored; a folder
        // that truly cannot be made shows up as the IOException caught below.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "tmp.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
