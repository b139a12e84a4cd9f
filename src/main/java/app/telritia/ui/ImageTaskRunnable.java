/*
 * Runs one activity task chosen by mode. The save path merges the drawing with its background into
 * a PNG and stores it in the shared Pictures collection. It then posts a mode 3 instance to the UI
 * thread to announce success, and a failed save returns before that post. The default path tries
 * three sources in order for the image the canvas starts with.
 */
package app.telritia.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.welberel.telritia.MainActivity;
import com.welberel.telritia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import drawing.DrawingView;
import util.StorageHelper;

/**
 * Mode 0 saves the drawing to the gallery, 1 clears the back-press flag, 3 shows the saved notice,
 * and any other mode loads the starting image. Mode 0 reaches the UI through runOnUiThread.
 */
public final class ImageTaskRunnable implements Runnable {
    /**
     * Picks the branch in run. CanvasSetupRunnable passes 2, which falls to the default branch.
     */
    public final int mode;
    public final MainActivity activity;

    public ImageTaskRunnable(final MainActivity act, final int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                StorageHelper storageHelper = mainActivity.fileHelper;
                DrawingView drawingView = mainActivity.drawingView;
                // Flatten background colour, background image and drawing into one bitmap
                Bitmap bitmap = Bitmap.createBitmap(drawingView.drawingBitmap.getWidth(),
                        drawingView.drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // The output has the drawing bitmap's size. Layers are painted bottom-up, so the
                // drawing ends up on top.
                Canvas canvas = new Canvas(bitmap);
                // The flat colour goes first, so transparent drawing pixels show it in the saved
                // file.
                canvas.drawColor(drawingView.backgroundColor);
                Bitmap backgroundBitmap = drawingView.backgroundBitmap;
                if (backgroundBitmap != null) {
                    // The background image is drawn at the origin without scaling; any part beyond
                    // the drawing's size is cut off.
                    canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
                }
                canvas.drawBitmap(drawingView.drawingBitmap, 0.0f, 0.0f, null);
                // HH is the 24-hour field, so 14:05:09 is written as 140509.
                String fileName = "NG" + new SimpleDateFormat("yyyyMMdd-HHmmss'.png'", Locale.ENGLISH).format(new Date());
                // From Android 10 the image goes through MediaStore into Pictures/TelriTia. Older
                // versions write the file directly and notify the media scanner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = storageHelper.context.getContentResolver();
                    // "external" selects the image table of the primary external storage volume.
                    Uri contentUri = MediaStore.Images.Media.getContentUri("external");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + "TelriTia");
                    // IS_PENDING set to 1 hides the new entry from other apps until it is cleared
                    // after the write.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);
                    Uri insert = resolver.insert(contentUri, values);

                    try {
                        ParcelFileDescriptor openFileDescriptor = resolver
                                .openFileDescriptor(insert, "w", null);
                        if (openFileDescriptor != null) {
                            openFileDescriptor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A failed write removes the pending entry, and no notice is shown.
                    try (OutputStream outputStream = resolver.openOutputStream(insert)) {
                        // A false result from compress is turned into an exception, so it takes
                        // the same cleanup path as a stream failure.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
                            throw new IOException("PNG not written");
                        outputStream.flush();
                    } catch (Exception e) {
                        resolver.delete(insert, null, null);
                        return;
                    }

                    values.clear();
                    // Setting IS_PENDING back to 0 publishes the finished image.
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(insert, values, null, null);

                } else {
                    File file = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            "TelriTia");
                    // The folder is created on the first save. If creation or the write fails,
                    // nothing is kept and no notice is shown.
                    if (file.exists() || file.mkdirs()) {
                        // For example, a save at 14:05:09 on 3 March 2021 is named
                        // NG20210303-140509.png.
                        File file2 = new File(file, fileName);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream))
                                throw new IOException("PNG not written");
                            fileOutputStream.flush();
                        } catch (Exception e2) {
                            // The partial file is deleted, so a broken PNG is not left in
                            // Pictures.
                            file2.delete();
                            return;
                        }
                        MediaScannerConnection.scanFile(storageHelper.context, new String[0],
                                new String[]{"image/png"}, null);
                        // The scan broadcast for the new file lets it appear in the media store.
                        storageHelper.context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file2)));
                    } else {
                        return;
                    }
                }
                // Posted to the UI thread once either storage path has written the image.
                this.activity.runOnUiThread(new ImageTaskRunnable(this.activity, 3));
                break;
            case 1:
                this.activity.backPressedOnce = false;
                break;
            case 3:
                // A Toast needs the UI thread, which is why mode 0 posts this mode through
                // runOnUiThread.
                Toast.makeText(this.activity, R.string.drawing_saved, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Load a shared image, else the image passed in the extras, else the cached temporary drawing
                MainActivity mainActivity2 = this.activity;
                // shared covers the send-intent source and loaded the extras source. Either one
                // being set keeps the cached image from being used.
                boolean loaded = false;
                Intent intent = mainActivity2.getIntent();
                String action = intent.getAction();
                String type = intent.getType();
                boolean shared = false;
                // Only an ACTION_SEND intent whose MIME type starts with image/, such as
                // image/png, is tried as a shared image.
                if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri != null) {
                        try {
                            Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(mainActivity2.getContentResolver(), uri);
                            if (bitmap2 != null) {
                                mainActivity2.drawingView.loadBitmap(bitmap2);
                                // A decode that throws or gives null leaves shared false, so the
                                // extras and the cache are tried next.
                                shared = true;
                            }
                        } catch (IOException e3) {
                        }
                    }
                }
                if (!shared) {
                    try {
                        Bundle extras = mainActivity2.getIntent().getExtras();
                        if (extras != null) {
                            // The ImageUri extra is parsed as a URI on Android 10 and later, and
                            // used as a file path on older versions.
                            String string = extras.getString("ImageUri");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Picasso picasso = Picasso.get();
                                Uri imgUri = Uri.parse(string);

                                // Picasso holds its target weakly: the activity keeps it until the bitmap arrives.
                                mainActivity2.imageTarget = new BitmapLoadListener(mainActivity2);
                                picasso.load(imgUri).into(mainActivity2.imageTarget);
                                // loaded is set once the request is queued, before Picasso
                                // delivers anything, so a failed load does not fall back to the
                                // cached image.
                                loaded = true;
                            } else if (!string.equals("")) {
                                Bitmap decodeFile = BitmapFactory
                                        .decodeFile(new File(string).getAbsolutePath());
                                // decodeFile returns an immutable bitmap by default; the copy
                                // gives a mutable ARGB_8888 bitmap for the drawing view.
                                Bitmap bitmap3 =
                                        decodeFile != null ? decodeFile.copy(Bitmap.Config.ARGB_8888,
                                                true) : null;
                                if (bitmap3 != null) {
                                    mainActivity2.drawingView.loadBitmap(bitmap3);
                                    loaded = true;
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                    // Any exception on the extras path, such as a null ImageUri, is swallowed
                    // here, so the cache is still tried.
                    if (!loaded) {
                        StorageHelper storageHelper2 = mainActivity2.fileHelper;
                        // The last source is cache/images/tmp.png. If it is missing, decodeFile
                        // gives null and the canvas stays as it was.
                        File file4 = new File(storageHelper2.context.getCacheDir(), "images");
                        Bitmap decodeFile2 = BitmapFactory
                                .decodeFile(new File(file4, "tmp.png").getAbsolutePath());
                        Bitmap bitmap4 =
                                decodeFile2 != null ? decodeFile2.copy(Bitmap.Config.ARGB_8888, true) : null;
                        if (bitmap4 != null) {
                            mainActivity2.drawingView.loadBitmap(bitmap4);
                        }
                    }
                }
                break;
        }
    }


}
