/*
 * A Picasso target that hands a loaded bitmap to the activity's drawing view. Load failures and
 * the placeholder callback are ignored, so a failed load leaves the canvas unchanged.
 */
package app.telritia.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.welberel.telritia.MainActivity;

public final class BitmapLoadListener implements Target {

    public final MainActivity activity;

    public BitmapLoadListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        this.activity.drawingView.loadBitmap(bitmap);
    }

    @Override
    public final void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(final Drawable placeHolderDrawable) {
    }
}
