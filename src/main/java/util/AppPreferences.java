/*
 * Thin wrapper over the default SharedPreferences that reads with fixed defaults. Each write uses
 * apply, which updates memory at once and saves to disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings; an unset int reads 0, an unset flag false, an unset brush_size 0. */
public class AppPreferences {
    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /** On the slider's 1-100 scale. */
    public float getBrushSize() {
        // The value is returned unchanged; it is not converted to the 0.01-1.0 fraction that
        // BrushSettings uses.
        return sharedPreferences.getFloat("brush_size", 0f);
    }
}
