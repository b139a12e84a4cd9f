package app.telritia.ui;

import android.graphics.Bitmap;

import app.imageload.BitmapCallback;

import com.welberel.telritia.MainActivity;

public final class BitmapLoadListener implements BitmapCallback {

    public final MainActivity activity;

    public BitmapLoadListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        this.activity.drawingView.loadBitmap(bitmap);
    }

    /**
     * Failures are ignored and the canvas is left as it was. No fallback image is tried here.
     */
    @Override
    public final void onLoadFailed() {
    }
}
