/*
 * Loads the saved images once, when the screen is created, and shows them in a grid where each
 * item carries a selected flag. On Q and later it queries MediaStore for images whose
 * relative_path contains Pictures/TelriTia and keeps each one as a content URI. Earlier versions
 * list the public Pictures/TelriTia directory through ImageFileFilter and keep absolute paths
 * instead. The resulting items list is handed to GalleryAdapter and stays shared with it, so
 * onBackPressed can clear selection flags in place and then refresh the adapter. Deletion and menu
 * actions are handled by separate listener objects that receive this activity.
 */
package com.welberel.telritia;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.telritia.ui.DialogActionListener;
import app.telritia.ui.GalleryDialogListener;
import app.telritia.ui.ImagePickResultListener;
import app.telritia.ui.TooltipBase;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import adapter.GalleryAdapter;
import model.GalleryItem;
import util.ImageFileFilter;
import util.StorageHelper;

/**
 * Screen that lists saved drawings in a three-column grid. On Q and later the items come from
 * MediaStore, and before Q from the public Pictures/TelriTia folder on disk.
 */
public class GalleryViewActivity extends TooltipBase implements View.OnClickListener {
    /**
     * Passed to GalleryDialogListener as its mode argument for the delete confirmation.
     */
    public static final int DEFAULT_VALUE = 0;
    public GalleryAdapter galleryAdapter;
    public StorageHelper mediaUtils;
    /**
     * Shared with galleryAdapter. onBackPressed changes the selected flags on these same objects
     * and then notifies the adapter, so assigning a new list here would leave the adapter showing
     * the old one.
     */
    public ArrayList<GalleryItem> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawings_view);

        mediaUtils = new StorageHelper(getApplicationContext());

        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        ImageButton deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        ImageButton menuButton = findViewById(R.id.popup_menu_button);
        menuButton.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        // Three columns, vertical scrolling, not reversed.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            ArrayList<GalleryItem> list = new ArrayList<>();
            // LIKE pattern with % on both sides, so any relative_path containing
            // "Pictures/TelriTia" matches, e.g. "Pictures/TelriTia/".
            String[] selectionArgs = {"%" + Environment.DIRECTORY_PICTURES + File.separator + "TelriTia" + "%"};
            Uri contentUri;
            String selection;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                contentUri = MediaStore.Images.Media.getContentUri("external");
                selection = "relative_path like ? ";
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = null;
            }
            // Only _id is read back from the cursor. The query sorts rows by display name in
            // ascending order.
            String[] projection = {"_id", "_display_name", "_size", "mime_type", "_data"};
            // try-with-resources closes the cursor even if reading a row throws.
            try (Cursor cursor = mediaUtils.context.getContentResolver().query(contentUri, projection, selection, selectionArgs, "_display_name ASC")) {
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    GalleryItem item = new GalleryItem();
                    item.uri = uri;
                    item.selected = false;
                    item.isContentUri = true;
                    list.add(item);
                }
            }
            items = list;
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "TelriTia");
            ArrayList<GalleryItem> list = new ArrayList<>();
            // A missing folder leaves the list empty instead of failing. Files keep listFiles
            // order, which the platform does not sort.
            if (directory.isDirectory()) {
                for (File file : directory.listFiles(ImageFileFilter.INSTANCE)) {
                    GalleryItem item = new GalleryItem();
                    item.path = file.getAbsolutePath();
                    item.selected = false;
                    item.isContentUri = false;
                    list.add(item);
                }
            }
            items = list;
        }

        galleryAdapter = new GalleryAdapter(this, items);
        recyclerView.setAdapter(galleryAdapter);
    }

    @Override
    public final void onBackPressed() {
        // A back press first clears any selection, and leaves the screen only when nothing is
        // selected. Null entries are skipped in this check.
        boolean itemsSelected = false;
        for (GalleryItem item : items) {
            if (item != null && item.selected) {
                itemsSelected = true;
                break;
            }
        }

        if (!itemsSelected) {
            super.onBackPressed();
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = false;
            }
            galleryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_button) {
            finish();
        } else if (viewId == R.id.popup_menu_button) {
            PopupMenu popup = new PopupMenu(this, findViewById(R.id.popup_menu_button));

            try {
                // force showing icons
                Method menuHelperMethod = popup.getMenu().getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                menuHelperMethod.setAccessible(true);
                menuHelperMethod.invoke(popup.getMenu(), Boolean.TRUE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            popup.getMenuInflater().inflate(R.menu.drawing_view_menu, popup.getMenu());

            // Menu item clicks go to ImagePickResultListener, which receives this activity.
            popup.setOnMenuItemClickListener(new ImagePickResultListener(this));
            popup.show();
        } else if (viewId == R.id.delete_button) {
            // Items are deleted only through the positive button's GalleryDialogListener;
            // cancelling uses the shared DISMISS_GALLERY listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.delete_from_gallery))
                    .setMessage(getString(R.string.delete_from_gallery_msg))
                    .setIcon(R.drawable.ic_delete)
                    .setPositiveButton(getString(R.string.delete), new GalleryDialogListener(this, DEFAULT_VALUE))
                    .setNegativeButton(getString(R.string.cancel), DialogActionListener.DISMISS_GALLERY)
                    .show();
        }
    }

}
