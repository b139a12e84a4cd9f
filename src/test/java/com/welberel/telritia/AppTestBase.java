/*
 * Base for the Robolectric UI tests: before each test it registers two content providers and an
 * external storage folder, and its static helpers start MainActivity, click views, send finger
 * strokes and count painted pixels. Each helper that sets off UI work advances the main looper's
 * clock with idle, so posted and delayed work runs before a test reads the result.
 */
package com.welberel.telritia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import drawing.DrawingView;
import com.squareup.picasso.PicassoProvider;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app as the start command does: with the MediaStore stand-in and shared storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void registerHost() {
        // "media" is the authority MediaStore URIs use, so resolver calls on MediaStore URIs in
        // the tests reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A device creates the manifest's providers at start; Robolectric waits for their first use.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welberel.telritia.com.squareup.picasso");
        // Gives Environment an external storage root under target, so files written to shared
        // storage land in the build folder.
        ShadowEnvironment.addExternalDir("target/storage");
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets work posted during activity setup run before the test
        // touches the activity.
        idle(1000);
        return activity;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // A short idle runs whatever the click handler posts to the main thread.
        idle(10);
    }

    /** A finger stroke through the points (x0, y0, x1, y1, ...) on the view. */
    static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is ACTION_DOWN, the last ACTION_UP and every pair between
            // ACTION_MOVE; four pairs give DOWN, MOVE, MOVE, UP. A single pair yields DOWN only,
            // since the first test wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times grow with the array index, so points are 2 ms apart; meta state is 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    static int countPainted(Bitmap bitmap) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if ((bitmap.getPixel(x, y) >>> 24) != 0) n++;
        return n;
    }

    static int countPainted(DrawingView view) {
        return countPainted(view.drawingBitmap);
    }
}
