/*
 * Shows the saved drawings as image thumbnails in a RecyclerView, loading each one with Picasso
 * from its content uri or its file path. A tap goes to ItemClickListener with the kind
 * GALLERY_ITEM. A long press sets the item's selected flag in the shared list and rebinds that row
 * so its background takes the selection colour. hasSelection reads the same flags, so it reflects
 * every long press made through this adapter.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welberel.telritia.R;

import java.io.File;
import java.util.List;

import app.brush.ItemClickListener;
import model.GalleryItem;

/** Thumbnails of the saved drawings; a long press selects one, a selected one is framed. */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {
    /** ItemClickListener's kind for a gallery item. */
    public static final int GALLERY_ITEM = 15;
    public final Context context;
    /**
     * The caller's list itself is kept, not a copy, so selection flags set here are seen by anyone
     * holding the list.
     */
    public final List<GalleryItem> items;

    public GalleryAdapter(Context context, List<GalleryItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns true at the first selected item; an empty list gives false.
     */
    public static boolean hasSelection(List<GalleryItem> items) {
        for (GalleryItem item : items) {
            if (item.selected) return true;
        }
        return false;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ItemHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Row height is a third of the screen width, so a 1080 px wide screen gives 360 px tall
        // thumbnails.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().widthPixels / 3));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 8 px padding leaves a border where the background colour shows, which acts as the
        // selection frame.
        image.setPadding(8, 8, 8, 8);
        ItemHolder holder = new ItemHolder(image);
        image.setOnClickListener(new ItemClickListener(this, holder, GALLERY_ITEM));
        image.setOnLongClickListener(v -> {
            // The position is read from the holder when the event fires, because a holder is
            // reused for other items after it is bound.
            items.get(holder.getAdapterPosition()).selected = true;
            notifyItemChanged(holder.getAdapterPosition());
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        GalleryItem item = items.get(position);
        // Both cases set the background, so a recycled holder never keeps the previous item's
        // frame.
        holder.image.setBackgroundColor(item.selected ? context.getResources().getColor(R.color.color_selected) : Color.TRANSPARENT);
        if (item.isContentUri) {
            Picasso.get().load(item.uri).into(holder.image);
        } else {
            Picasso.get().load(new File(item.path)).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
