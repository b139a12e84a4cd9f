/*
 * The start command: runs the app under Robolectric, its host here, with the stubs/ MediaStore
 * provider, and writes a PNG of each screen as drawn to target/screens/.
 */
package com.welberel.telritia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.squareup.picasso.PicassoProvider;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registers the stub MediaStore provider under the "media" authority, so MediaStore calls
        // made by the activities reach its in-memory table instead of finding no provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A device creates the manifest's providers at start; Robolectric waits for their first use.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welberel.telritia.com.squareup.picasso");
        // A device has shared storage; Robolectric's has none until one is set.
        ShadowEnvironment.addExternalDir("target/storage");
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before they are drawn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper for a simulated second runs posted and delayed work before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen(main, "main.png");

        main.findViewById(R.id.drawing_gallery_button).performClick();
        // Robolectric records started intents instead of launching them, so the gallery activity
        // is built by hand from the intent that the click produced.
        Intent intent = shadowOf(main).getNextStartedActivity();
        GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen(gallery, "gallery.png");
    }

    static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // zero, so the view must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + new File(dir, name).getAbsolutePath());
    }
}
