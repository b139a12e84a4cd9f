/*
 * Holds the context it is built with and does nothing else with it.
 */
package util;

import android.content.Context;

public class StorageHelper {
    public final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }
}
