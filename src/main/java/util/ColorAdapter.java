/*
 * Feeds a list or grid with plain coloured cells: each cell is a bare View sized to the fixed cell
 * width and height and filled with its item's colour. Only the shown list backs the adapter, so
 * its positions and count come from that list.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.List;

import model.ColorItem;

/** Swatches of the given size, one for each colour. */
public class ColorAdapter extends ArrayAdapter<ColorItem> {
    public final int cellWidth;
    public final int cellHeight;

    public ColorAdapter(Context context, List<ColorItem> colors, List<ColorItem> shown, int cellWidth, int cellHeight) {
        // Layout resource 0 is never inflated, because getView below builds its own views instead
        // of using the superclass's inflation.
        super(context, 0, shown);
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : new View(getContext());
        // Size and colour are set on every call, so a recycled view from another position takes
        // this position's values; AbsListView params are the type a list or grid parent expects.
        view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
        view.setBackgroundColor(getItem(position).color);
        return view;
    }
}
