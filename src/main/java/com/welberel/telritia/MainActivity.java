/*
 * Runs the drawing screen. onCreate builds a DrawingView, restores the brush, background and
 * random-colour settings from AppPreferences, wires the toolbar buttons, and may show a rating
 * prompt based on launch data kept in a separate SharedPreferences file. Button presses change
 * DrawingView state directly (undo and redo through its ActionStack, zoom toggling, an animated
 * fit-to-view), open dialogs and fragments, or start background threads for saving and sharing.
 * Below Q, saving and opening the gallery first check storage permission and request it if it is
 * missing; onRequestPermissionsResult repeats the action once the first permission is granted. The
 * bitmap is also written out by a BitmapSaveThread when the activity pauses or saves its state.
 */
package com.welberel.telritia;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.brush.BrushSettingsDialog;
import app.brush.ColorPickerDialog;
import app.telritia.ui.BackgroundPickListener;
import app.telritia.ui.BitmapLoadListener;
import app.telritia.ui.CanvasSetupRunnable;
import app.telritia.ui.DrawingDialogListener;
import app.telritia.ui.CancelDialogListener;
import app.telritia.ui.DialogActionListener;
import app.telritia.ui.GalleryDialogListener;
import app.telritia.ui.ImagePickResultListener;
import app.telritia.ui.ImageTaskRunnable;
import app.telritia.ui.ShareRunnable;
import app.telritia.ui.TooltipBase;
import app.telritia.ui.ToolbarToggleListener;

import drawing.ActionStack;
import drawing.DrawingAction;
import drawing.DrawingView;
import icons.BrushIcons;
import model.ColorItem;
import util.AppPreferences;
import util.BitmapSaveThread;
import util.ColorAdapter;
import util.RateNowListener;
import util.StorageHelper;

import java.util.ArrayList;

import model.ColorPickListener;
import model.BrushSelectListener;

public class MainActivity extends TooltipBase implements View.OnClickListener, BrushSelectListener, ColorPickListener {
    /**
     * Used as the mode argument for ToolbarToggleListener, as the default in preference and
     * TypedArray reads, and as the marker meaning no first-launch date has been stored yet.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set by the first back press in onBackPressed; while it is true, the next back press goes to
     * the superclass and leaves the screen.
     */
    public boolean backPressedOnce = false;

    public DrawingView drawingView;
    public LinearLayout topToolbar;
    public LinearLayout bottomToolbar;
    public ImageButton brushButton;
    /**
     * Index into BrushIcons.iconIds for the icon shown on brushButton, loaded from the
     * current_brush preference.
     */
    public int currentBrushIndex;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton zoomInButton;
    public ImageButton randomBrushColorButton;
    public FrameLayout backgroundColorButton;
    public FrameLayout homeButton;
    public View backgroundColorView;
    public StorageHelper fileHelper;
    public AppPreferences preferences;
    /**
     * Launched by the edit-image button with an ACTION_GET_CONTENT intent; its results go to the
     * ImagePickResultListener built in the constructor.
     */
    public ActivityResultLauncher<Intent> activityLauncher;
    public BitmapLoadListener imageTarget;

    /**
     * The launcher is registered here rather than in a click handler because AndroidX requires
     * registerForActivityResult to be called before the activity reaches the STARTED state.
     */
    public MainActivity() {
        StartActivityForResult contract = new StartActivityForResult();
        ImagePickResultListener callback = new ImagePickResultListener(this);
        this.activityLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = new AppPreferences(getApplicationContext());

        // The undo and redo handlers in onClick throw IllegalStateException when
        // drawingView.actionStack is null, and their message names setUndoAndRedoEnable(true) as
        // the way to enable it.
        drawingView = new DrawingView(this, this);
        drawingView.setUndoAndRedoEnable(true);

        RelativeLayout mainView = findViewById(R.id.container_slate);

        // currentBrushIndex indexes BrushIcons.iconIds below, so the stored value must stay within
        // that array's range.
        currentBrushIndex = preferences.getInt("current_brush");
        fileHelper = new StorageHelper(getApplicationContext());

        // Canvas setup is posted to mainView, so it runs later on the UI thread after onCreate
        // returns instead of inside it.
        mainView.post(new CanvasSetupRunnable(this, mainView));

        backgroundColorButton = findViewById(R.id.background_color_button);
        backgroundColorButton.setOnClickListener(this);
        setTooltip(backgroundColorButton);

        backgroundColorView = findViewById(R.id.background_color_view);

        randomBrushColorButton = findViewById(R.id.random_brush_color_button);
        randomBrushColorButton.setOnClickListener(this);
        setTooltip(randomBrushColorButton);

        // A stored colour of 0 counts as unset. A fresh install, for example, reads 0, shows a
        // white swatch and skips setDrawingBackground.
        int bgColor = preferences.getInt("drawing_background_color");
        backgroundColorView.setBackgroundColor(bgColor == 0 ? Color.WHITE : bgColor);
        if (bgColor != DEFAULT_VALUE)
            drawingView.setDrawingBackground(bgColor);

        // The stored random-colour flag both configures DrawingView and gives
        // randomBrushColorButton the pressed highlight, matching what the toggle in onClick does.
        boolean randomBrushColor = preferences.getBoolean("random_brush_color");
        drawingView.setRandomBrushColor(randomBrushColor);
        if (randomBrushColor)
            randomBrushColorButton.setBackgroundColor(getResources().getColor(R.color.color_btn_toolbar_state_pressed));

        Drawable brushIcon = AppCompatResources.getDrawable(getApplicationContext(), BrushIcons.iconIds[currentBrushIndex]);

        brushButton = findViewById(R.id.brush_button);
        brushButton.setOnClickListener(this);
        brushButton.setImageDrawable(brushIcon);
        setTooltip(brushButton);

        ImageButton saveButton = findViewById(R.id.save_drawing_button);
        saveButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(saveButton, saveButton.getContentDescription());

        ImageButton brushColorButton = findViewById(R.id.brush_color_button);
        brushColorButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(brushColorButton, brushColorButton.getContentDescription());

        topToolbar = findViewById(R.id.toolbar_top);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        // When the hide_show_toolbars flag is true, both toolbars start hidden.
        setToolbarsHidden(preferences.getBoolean("hide_show_toolbars"));

        homeButton = findViewById(R.id.home_button);
        homeButton.setOnClickListener(new ToolbarToggleListener(this, DEFAULT_VALUE));

        ImageButton newButton = findViewById(R.id.new_button);
        newButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(newButton, newButton.getContentDescription());

        undoButton = findViewById(R.id.undo_button);
        undoButton.setOnClickListener(this);
        setTooltip(undoButton);

        redoButton = findViewById(R.id.redo_button);
        redoButton.setOnClickListener(this);
        setTooltip(redoButton);

        zoomInButton = findViewById(R.id.zoom_in_button);
        zoomInButton.setOnClickListener(this);
        setTooltip(zoomInButton);

        ImageButton zoomOutButton = findViewById(R.id.zoom_out_button);
        zoomOutButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(zoomOutButton, zoomOutButton.getContentDescription());

        ImageButton editImageButton = findViewById(R.id.edit_image_button);
        editImageButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(editImageButton, editImageButton.getContentDescription());

        ImageButton shareButton = findViewById(R.id.share_drawing_button);
        shareButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(shareButton, shareButton.getContentDescription());

        ImageButton galleryButton = findViewById(R.id.drawing_gallery_button);
        galleryButton.setOnClickListener(this);
        TooltipCompat.setTooltipText(galleryButton, galleryButton.getContentDescription());

        // Rating-prompt bookkeeping lives in its own apprater preferences file. Once dontshowagain
        // is true, nothing is counted or shown.
        SharedPreferences sp = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        boolean dontShow = sp.getBoolean("dontshowagain", false);
        if (!dontShow) {
            // The count goes up once per onCreate call, not once per process start.
            long launchCount = sp.getLong("launch_count", DEFAULT_VALUE) + 1;
            long firstLaunch = sp.getLong("date_firstlaunch", DEFAULT_VALUE);
            ed.putLong("launch_count", launchCount);
            // The first launch stores its date, from which the three days are counted.
            if (firstLaunch == DEFAULT_VALUE) {
                firstLaunch = System.currentTimeMillis();
                ed.putLong("date_firstlaunch", firstLaunch);
            }
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The cast to long applies before the
            // remaining multiplications, so the product is computed in long arithmetic.
            long threeDaysInMillis = (long) (3 * 24) * 60 * 60 * 1000;

            // The prompt appears once either limit is reached: on the fifth onCreate (a stored
            // count of 4 becomes 5), even on the first day, or on any launch at least three days
            // after date_firstlaunch. It is offered again on later launches while dontshowagain
            // stays false.
            if (launchCount >= 5 || (System.currentTimeMillis() >= firstLaunch + threeDaysInMillis)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // All three buttons receive the same editor ed, through different listener classes
                // and mode numbers (2 for Later, 1 for No thanks).
                builder.setTitle(getString(R.string.ic_rate))
                        .setMessage(getString(R.string.rate_message))
                        .setIcon(R.drawable.ic_star)
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.rate_now), new RateNowListener(this, ed))
                        .setNegativeButton(getString(R.string.later), new GalleryDialogListener(ed, 2));

                String noThanksButton = getString(R.string.no_thanks);
                DrawingDialogListener listener = new DrawingDialogListener(ed, 1);
                builder.setNeutralButton(noThanksButton, listener)
                        .show();
            }
            // apply() writes the new count and the first-launch date asynchronously. It runs
            // whether or not the dialog was shown.
            ed.apply();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each pause writes the current bitmap on a new background thread, so the drawing is
        // stored without blocking the UI thread.
        new BitmapSaveThread(drawingView.drawingBitmap, getApplicationContext()).start();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Same background save as onPause, run only when drawingView has been assigned.
        if (drawingView != null)
            new BitmapSaveThread(drawingView.drawingBitmap, getApplicationContext()).start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        // Two-step exit: the first press sets backPressedOnce, shows a toast and posts
        // ImageTaskRunnable with mode 1 to run 3000 ms later on this thread's Handler. A press
        // while the flag is set goes to the superclass.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ImageTaskRunnable(this, 1), 3000);
    }

    @Override
    public final void onColorSelected(int color) {
        // Choosing an explicit colour turns random colouring off in three places: the DrawingView
        // flag, the button highlight and the stored preference. As a result, onCreate will not
        // restore random mode on the next launch.
        drawingView.getBrushSettings().setColor(color);
        preferences.putInt("drawing_brush_color", color);

        drawingView.setRandomBrushColor(false);
        randomBrushColorButton.setBackgroundColor(getResources().getInteger(R.integer.transparent_color));
        preferences.putBoolean("random_brush_color", false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        DialogFragment newFragment;

        // The colour grid is built in code: AUTO_FIT columns of cellWidth that stretch to fill the
        // row, with padding used for both the spacing and the inset.
        if (viewId == R.id.background_color_button) {
            if (!isFinishing()) {
                Resources res = getResources();
                GridView gridview = new GridView(this);
                int padding = (int) getResources().getDimension(R.dimen.color_picker_grid_view_padding);
                int cellWidth = (int) getResources().getDimension(R.dimen.color_picker_grid_view_width);
                int cellHeight = (int) getResources().getDimension(R.dimen.color_picker_grid_view_height);
                gridview.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                gridview.setNumColumns(GridView.AUTO_FIT);
                gridview.setColumnWidth(cellWidth);
                gridview.setHorizontalSpacing(padding);
                gridview.setVerticalSpacing(padding);
                gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridview.setBackgroundColor(Color.TRANSPARENT);
                gridview.setPadding(padding, padding, padding, padding);
                gridview.setGravity(Gravity.CENTER);

                // Each entry of R.array.color_picker_colors becomes a ColorItem, and an entry that
                // is not a colour yields 0. recycle() returns the TypedArray, so it must come
                // after the last getColor.
                TypedArray ar = res.obtainTypedArray(R.array.color_picker_colors);
                ArrayList<ColorItem> colorList = new ArrayList<>();
                for (int x = 0; x < ar.length(); x++) {
                    colorList.add(new ColorItem(ar.getColor(x, DEFAULT_VALUE)));
                }
                ar.recycle();

                ColorAdapter adapter = new ColorAdapter(this, colorList, colorList, cellWidth, cellHeight);
                gridview.setAdapter(adapter);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.background_color))
                        .setView(gridview)
                        .setIcon(R.drawable.ic_fill_color)
                        .setNegativeButton(R.string.close, DialogActionListener.CANCEL_MAIN);

                // The item click listener is attached after show() because BackgroundPickListener
                // is given the AlertDialog that show() returns.
                AlertDialog dialog = builder.show();
                gridview.setOnItemClickListener(new BackgroundPickListener(this, dialog));
            }
        } else if (viewId == R.id.random_brush_color_button) {
            // Flips the flag on DrawingView first, then reads it back to decide the highlight, the
            // toast and the stored preference.
            drawingView.setRandomBrushColor(!drawingView.randomBrushColor);
            if (drawingView.randomBrushColor) {
                randomBrushColorButton.setBackgroundColor(getResources().getColor(R.color.color_btn_toolbar_state_pressed));
                Toast.makeText(this, getResources().getString(R.string.random_color), Toast.LENGTH_SHORT).show();
                preferences.putBoolean("random_brush_color", true);
            } else {
                randomBrushColorButton.setBackgroundColor(getResources().getInteger(R.integer.transparent_color));
                preferences.putBoolean("random_brush_color", false);
            }
        } else if (viewId == R.id.undo_button) {
            // Undo moves one action. It pops the latest action from undoStack, asks DrawingView
            // for its opposite, pushes that onto redoStack and then applies the popped action, so
            // a later redo can reverse it. Nothing happens while drawingState.inProgress is true,
            // and any exception in these steps is swallowed, leaving the stacks as far as they
            // got.
            ActionStack actionStack = drawingView.actionStack;
            if (actionStack == null) {
                throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
            }
            if (actionStack.undoStack.size() != 0 && !drawingView.drawingState.inProgress) {
                try {
                    ActionStack stack = drawingView.actionStack;
                    DrawingAction action = stack.pop(stack.undoStack);
                    DrawingAction oppositeAction = drawingView.getOppositeAction(action);
                    ActionStack targetStack = drawingView.actionStack;
                    Log.d("ActionStack", "Add getAction to redo stack: " + oppositeAction);
                    targetStack.push(targetStack.redoStack, oppositeAction);
                    drawingView.applyAction(action);
                } catch (Exception ignored) {
                }
            }
            ActionStack currentStack = drawingView.actionStack;
            if (currentStack == null) {
                throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
            }
            // Checked after the undo, so the toast already appears when the last action is undone;
            // for example, a stack holding one entry becomes empty and the user is told there is
            // nothing more to undo.
            if (currentStack.undoStack.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.no_more_undo), Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.redo_button) {
            ActionStack actionStack = drawingView.actionStack;
            if (actionStack == null) {
                throw new IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
            }
            // Mirror of undo with the stacks swapped: the opposite of the popped redo action goes
            // onto undoStack, and the popped action is applied.
            if (actionStack.redoStack.size() != 0 && !drawingView.drawingState.inProgress) {
                try {
                    ActionStack stack = drawingView.actionStack;
                    DrawingAction action = stack.pop(stack.redoStack);
                    DrawingAction oppositeAction = drawingView.getOppositeAction(action);
                    ActionStack targetStack = drawingView.actionStack;
                    Log.d("ActionStack", "Add getAction to undo stack: " + oppositeAction);
                    targetStack.push(targetStack.undoStack, oppositeAction);
                    drawingView.applyAction(action);
                } catch (Exception ignored) {
                }
            }
            ActionStack currentStack = drawingView.actionStack;
            if (currentStack == null) {
                throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
            }
            // As with undo, this message appears as soon as the last redo has been used.
            if (currentStack.redoStack.size() == 0) {
                Toast.makeText(this, getResources().getString(R.string.no_more_redo), Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.zoom_in_button) {
            // Turning zoom off always clears zoomEnabled; turning it on sets the flag only while
            // drawingState.inProgress is false.
            if (drawingView.zoomEnabled) {
                zoomInButton.setBackgroundColor(getResources().getInteger(R.integer.transparent_color));
                drawingView.zoomEnabled = false;
            } else {
                zoomInButton.setBackgroundColor(getResources().getColor(R.color.color_btn_toolbar_state_pressed));
                if (!drawingView.drawingState.inProgress) {
                    drawingView.zoomEnabled = true;
                }
            }
        } else if (viewId == R.id.zoom_out_button) {
            // Animates back to a fit-to-view layout: calculateFitScale gives the scale, and the
            // translations centre the scaled bitmap. For example, a 1080x1920 view, a 2000x1000
            // bitmap and a fit scale of 0.54 give a 1080x540 image, translationX (1080-1080)/2 = 0
            // and translationY (1920-540)/2 = 690. ObjectAnimator sets scaleFactor,
            // drawingTranslationX and drawingTranslationY by name, so DrawingView needs setters
            // matching those names.
            Bitmap bitmap = drawingView.drawingBitmap;
            float fitScale = drawingView.calculateFitScale(bitmap.getWidth(), bitmap.getHeight());
            float translationX = (drawingView.getWidth() - bitmap.getWidth() * fitScale) / 2.0F;
            float translationY = (drawingView.getHeight() - bitmap.getHeight() * fitScale) / 2.0F;
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(drawingView, "scaleFactor",
                    drawingView.scaleFactor, fitScale);
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(drawingView, "drawingTranslationX",
                    drawingView.drawingTranslationX, translationX);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(drawingView, "drawingTranslationY",
                    drawingView.drawingTranslationY, translationY);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleAnimator, translationXAnimator, translationYAnimator);
            set.start();
        } else if (viewId == R.id.save_drawing_button) {
            saveDrawing();
        } else if (viewId == R.id.edit_image_button) {
            // Opens a system picker for any openable image; the result arrives through
            // activityLauncher's ImagePickResultListener.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activityLauncher.launch(intent, null);
        } else if (viewId == R.id.share_drawing_button) {
            // Sharing runs ShareRunnable with mode 0 on a new thread, using the current bitmap.
            Bitmap bitmap = drawingView.drawingBitmap;
            (new Thread(new ShareRunnable(this, bitmap, 0)))
                    .start();
        } else if (viewId == R.id.drawing_gallery_button) {
            boolean hasPermission = true;
            // Below Q, missing storage permission triggers a request with code 151 and stops here;
            // onRequestPermissionsResult opens the gallery if the first permission is granted. On
            // Q and later the gallery opens regardless of hasStoragePermission.
            if (!hasStoragePermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        151);
                hasPermission = false;
            }
            if (!hasPermission) {
                return;
            }
            startActivity(new Intent(this, GalleryViewActivity.class));

        } else if (viewId == R.id.new_button) {
            // Yes hands this activity to DrawingDialogListener with mode 0; No uses the shared
            // CancelDialogListener.
            if (!isFinishing()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getResources().getString(R.string.new_drawing))
                        .setMessage(R.string.new_drawing_msg)
                        .setIcon(R.drawable.ic_new_file)
                        .setPositiveButton(R.string.yes, new DrawingDialogListener(this, 0))
                        .setNegativeButton(R.string.no, CancelDialogListener.CANCEL_LISTENER)
                        .show();
            }
        } else if (viewId == R.id.brush_color_button) {
            // The colour and brush pickers are DialogFragments that receive drawingView, shown
            // under fixed tags in the support fragment manager.
            newFragment = new ColorPickerDialog(drawingView);
            newFragment.show(getSupportFragmentManager(), "fragment_color_picker");
        } else if (viewId == R.id.brush_button) {
            newFragment = new BrushSettingsDialog(drawingView);
            newFragment.show(getSupportFragmentManager(), "fragment_brush_view");
        }
    }

    /**
     * Uses the same permission gate as the gallery button, but with request code 150 so that
     * onRequestPermissionsResult calls saveDrawing again after a grant. The save itself runs
     * ImageTaskRunnable with mode 0 on a new thread.
     */
    public final void saveDrawing() {
        boolean hasPermission = true;
        if (!hasStoragePermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    150);
            hasPermission = false;
        }
        if (!hasPermission) {
            return;
        }
        (new Thread(new ImageTaskRunnable(this, 0)))
                .start();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which is the WRITE_EXTERNAL_STORAGE result because that
        // permission comes first in both request arrays. An empty array, as delivered for an
        // interrupted request, does nothing.
        if (requestCode == 150) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                saveDrawing();
            }
        }
        if (requestCode == 151) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startActivity(new Intent(this, GalleryViewActivity.class));
            }
        }
    }

    /**
     * On R and later this reports all-files access through isExternalStorageManager; earlier
     * versions need both read and write permission. Both callers also require an SDK below Q
     * before they request anything, so on R and later the result does not change what they do.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * true hides both toolbars with GONE, which frees their layout space; false shows them.
     */
    public final void setToolbarsHidden(boolean value) {
        topToolbar.setVisibility(!value ? View.VISIBLE : View.GONE);
        bottomToolbar.setVisibility(!value ? View.VISIBLE : View.GONE);
    }

}
