/*
 * Shows each colour int as a plain coloured View in a horizontal list of swatches. Taps are
 * delivered by casting the adapter's Context to ColorPickListener, so the context passed in must
 * implement it or a tap throws ClassCastException.
 */
package quickcolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.ColorPickListener;
import model.QuickColorCallback;

/** A row of swatches; a tap makes that colour the brush colour through the host activity. */
public class QuickColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<Integer> colors;

    public QuickColorAdapter(Context context, ArrayList<Integer> colors, QuickColorCallback callback) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(context);
        // Swatches are square and as tall as the parent, or 80 px if the parent has not been
        // measured yet.
        int size = parent.getHeight() > 0 ? parent.getHeight() : 80;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        view.setLayoutParams(params);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int color = colors.get(position);
        holder.itemView.setBackgroundColor(color);
        // The colour is captured at each bind, so a recycled view always sends the colour it
        // currently shows.
        holder.itemView.setOnClickListener(v -> ((ColorPickListener) context).onColorSelected(color));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
