/*
 * Covers saving, sharing, importing and browsing drawings end to end: saves are counted by
 * querying MediaStore for finished entries under the app's Pictures folder, images are fed in
 * through MediaStore URIs, and the gallery activity is built from the intent MainActivity fires.
 * Saving and image loading finish asynchronously, so waitFor alternates looper idling with real
 * sleeps until a condition holds.
 */
package com.welberel.telritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTestBase {

    static void waitFor(BooleanSupplier done) {
        // Polls up to 100 rounds, each idling 50 ms of looper time and sleeping 50 ms of real
        // time, so about five seconds pass at most before the final assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Depth-first search returning the first ListView in child order, or null when the tree
        // has none; for a view that is not a group the loop stops at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static int savedCount(Activity activity) {
        // relative_path LIKE the Pictures folder pattern plus is_pending = 0 counts only finished
        // saves in that folder, skipping entries still being written; the cursor is closed by
        // try-with-resources.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"),
                new String[]{"_id"}, "relative_path like ? AND is_pending = 0", new String[]{"%Pictures/TelriTia%"}, null)) {
            return c.getCount();
        }
    }

    /** A red image in MediaStore, as another app would have put it there. */
    static Uri redImage(Activity activity) throws Exception {
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external"), new ContentValues());
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    static MainActivity saveDrawing() {
        MainActivity activity = startMain();
        int before = savedCount(activity);
        stroke(activity.drawingView, 50, 50, 150, 150);
        click(activity.getWindow().getDecorView(), R.id.save_drawing_button);
        // Waits for both the new row and the drawing_saved toast, so the save is finished and
        // reported before the test goes on.
        waitFor(() -> savedCount(activity) == before + 1 && activity.getString(R.string.drawing_saved).equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    static GalleryViewActivity openGallery(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.drawing_gallery_button);
        // The gallery button only records an intent; Robolectric does not start it, so the gallery
        // activity is built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, intent).setup().get();
        idle(100);
        return gallery;
    }

    @Test
    public void saveWritesTheFlattenedDrawingToMediaStore() throws Exception {
        MainActivity activity = saveDrawing();
        Uri uri = openGallery(activity).items.get(0).uri;
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        // The saved image keeps the canvas width, the untouched corner (5, 5) reads white and the
        // stroke at (100, 100) reads black, so the background is flattened into the PNG rather
        // than left transparent.
        assertEquals(activity.drawingView.drawingBitmap.getWidth(), saved.getWidth());
        assertEquals(Color.WHITE, saved.getPixel(5, 5));
        assertEquals(Color.BLACK, saved.getPixel(100, 100));
    }

    @Test
    public void shareOffersTheDrawingThroughFileProvider() {
        MainActivity activity = startMain();
        click(activity.getWindow().getDecorView(), R.id.share_drawing_button);
        // Sharing completes asynchronously, so the test waits until an activity start is recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is a content URI under the app's
        // FileProvider authority, with read permission granted so the receiving app can open it.
        assertEquals("com.welberel.telritia.fileprovider", uri.getAuthority());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void importedImageLandsOnTheCanvasAndACancelLeavesIt() throws Exception {
        MainActivity activity = startMain();
        click(activity.getWindow().getDecorView(), R.id.edit_image_button);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick with no data must leave the canvas empty.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, countPainted(activity.drawingView));

        click(activity.getWindow().getDecorView(), R.id.edit_image_button);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK result carrying the red image's URI must put it on the canvas so that its centre
        // pixel is red.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(redImage(activity)));
        int w = activity.drawingView.drawingBitmap.getWidth();
        int h = activity.drawingView.drawingBitmap.getHeight();
        assertEquals(Color.RED, activity.drawingView.drawingBitmap.getPixel(w / 2, h / 2));
    }

    @Test
    public void startImageComesFromASharedImageOrTheImageUriExtra() throws Exception {
        Uri uri = redImage(startMain());
        Intent shared = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
        MainActivity sharedTo = Robolectric.buildActivity(MainActivity.class, shared).setup().get();
        idle(1000);
        // The shared image is already on the canvas after the startup idle, so the pixel is read
        // at once; the ImageUri extra path below needs waitFor instead.
        assertEquals(Color.RED, sharedTo.drawingView.drawingBitmap.getPixel(160, 200));

        Intent fromGallery = new Intent().putExtra("ImageUri", uri.toString());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, fromGallery).setup().get();
        System.gc(); // Picasso holds the load's target weakly
        // Polls until the bitmap exists and shows red at the same point.
        waitFor(() -> opened.drawingView.drawingBitmap != null && opened.drawingView.drawingBitmap.getPixel(160, 200) == Color.RED);
    }

    @Test
    public void galleryListsOpensSelectsAndDeletes() {
        saveDrawing();
        // Two saves, each from its own MainActivity; the second one opens the gallery, which must
        // list both.
        GalleryViewActivity gallery = openGallery(saveDrawing());
        assertEquals(2, gallery.items.size());
        RecyclerView list = gallery.findViewById(R.id.card_recycler_view);

        // A tap with nothing selected opens MainActivity with the item's URI as the ImageUri
        // extra.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(gallery.items.get(0).uri.toString(), open.getStringExtra("ImageUri"));

        // After a long press starts selection, taps toggle items instead of opening them, so no
        // activity is started.
        list.getChildAt(0).performLongClick();
        assertTrue(gallery.items.get(0).selected);
        list.getChildAt(1).performClick();
        assertTrue(gallery.items.get(1).selected);
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
        list.getChildAt(1).performClick();
        assertFalse(gallery.items.get(1).selected);
        // Back while selecting clears the selection and keeps the gallery open instead of
        // finishing it.
        gallery.onBackPressed();
        idle(10);
        assertFalse(gallery.items.get(0).selected);
        assertFalse(gallery.isFinishing());

        // Long-pressing item 0 and confirming delete must remove only that item: the list, the
        // adapter and MediaStore all drop to one, and the survivor is the former item 1.
        Uri kept = gallery.items.get(1).uri;
        list.getChildAt(0).performLongClick();
        click(gallery.getWindow().getDecorView(), R.id.delete_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE), android.R.id.button1);
        assertEquals(1, gallery.items.size());
        assertEquals(kept, gallery.items.get(0).uri);
        assertEquals(1, savedCount(gallery));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void popupMenuAsksForARating() {
        GalleryViewActivity gallery = openGallery(startMain());
        click(gallery.getWindow().getDecorView(), R.id.popup_menu_button);
        idle(100);
        // The popup menu shows in its own window, so the newest window's view tree is searched for
        // its list.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        // Item 0 opens the rating dialog; its positive button must start the store URL intent and
        // close the dialog.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE), android.R.id.button1);
        Intent store = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Uri.parse(gallery.getString(R.string.play_store_url)), store.getData());
        assertFalse(dialog.isShowing());
    }
}
