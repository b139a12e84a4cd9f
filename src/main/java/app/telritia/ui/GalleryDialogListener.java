/*
 * A gallery dialog button listener; its mode sets both the action and the target's type. Mode 0
 * deletes the selected items from storage and removes them from the list. Mode 1 opens the link in
 * the play_store_url resource. Any other mode writes remind-later preferences through a
 * SharedPreferences editor. Every path dismisses the dialog at the end.
 */
package app.telritia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.welberel.telritia.GalleryViewActivity;
import com.welberel.telritia.R;

import java.io.File;
import java.util.ArrayList;

import model.GalleryItem;
import util.StorageHelper;

public final class GalleryDialogListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;

    public GalleryDialogListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch(this.mode) {
            case 0:
                final GalleryViewActivity activity0 = (GalleryViewActivity)this.target;
                // Delete selected images
                ArrayList<GalleryItem> allUnselectedItems = new ArrayList<>();
                // One pass sorts the items. Selected ones are deleted from storage, and unselected
                // ones are collected in their original order to become the new list.
                for (int i = 0; i < activity0.items.size(); i++) {
                    if (activity0.items.get(i).selected) {
                        // From Android 10 the entry is deleted through its content URI; older
                        // versions delete the file by its path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            activity0.getApplicationContext().getContentResolver()
                                    .delete(activity0.items.get(i).uri, null, null);
                        } else {
                            StorageHelper storageHelper = activity0.mediaUtils;
                            String path = activity0.items.get(i).path;
                            // A null path or an absent file is skipped without error, but the
                            // selected item still leaves the list.
                            if (path != null) {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                    MediaScannerConnection.scanFile(storageHelper.context, new String[0],
                                            new String[]{"image/png"}, null);
                                    // The broadcast asks the media scanner to rescan the deleted
                                    // file's URI, so the media store can drop it.
                                    storageHelper.context.sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(file)));
                                }
                            }
                        }
                    } else {
                        allUnselectedItems.add(activity0.items.get(i));
                    }
                }

                // The same list object is refilled instead of replaced, and then the adapter is
                // told its data changed.
                activity0.items.clear();
                activity0.items.addAll(allUnselectedItems);
                activity0.galleryAdapter.notifyDataSetChanged();

                dialog.dismiss();
                break;
            case 1:
                final GalleryViewActivity activity1 = (GalleryViewActivity)this.target;
                activity1.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getString(R.string.play_store_url))));
                dialog.dismiss();
                break;
            default:
                // Unlike DrawingDialogListener's default branch, this sets remindmelater true and
                // dontshowagain false. It also restarts the launch count and the first-launch
                // time.
                final SharedPreferences.Editor editor = (SharedPreferences.Editor)this.target;
                if (editor != null) {
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    editor.putLong("launch_count", 0L);
                    editor.putBoolean("remindmelater", true);
                    editor.putBoolean("dontshowagain", false);
                    editor.apply();
                }
                dialog.dismiss();
                break;
        }
    }
}
