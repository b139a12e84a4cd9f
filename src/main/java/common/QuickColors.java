/*
 * Reads the color_picker_colors array resource into a list of ARGB ints, with entries that are not
 * colours becoming 0. The TypedArray is recycled before the list is returned.
 */
package common;

import android.app.Activity;
import android.content.res.TypedArray;

import com.welberel.telritia.R;

import java.util.ArrayList;

/** The palette offered as quick colours. */
public final class QuickColors {
    public static ArrayList<Integer> load(Activity activity) {
        TypedArray array = activity.getResources().obtainTypedArray(R.array.color_picker_colors);
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) colors.add(array.getColor(i, 0));
        array.recycle();
        return colors;
    }
}
