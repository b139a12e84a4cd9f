/*
 * One click listener shared by two unrelated callers and selected by kind. Kinds 0 to 14 treat
 * owner as the brush dialog and target as the clicked button, and pass a fixed brush type to
 * selectBrush. Any other kind treats owner as a GalleryAdapter and target as one of its row
 * holders. If the objects passed do not match the kind, the click throws ClassCastException.
 */
package app.brush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.welberel.telritia.MainActivity;

import adapter.GalleryAdapter;
import model.GalleryItem;

public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final int kind;

    public ItemClickListener(Object ownerObj, Object targetObj, int clickKind) {
        this.kind = clickKind;
        owner = ownerObj;
        target = targetObj;
    }

    // indices 0-14 pick a brush; any other index handles a gallery item click
    @Override
    public void onClick(View view) {
        // Kinds 0 to 4 give types 9 to 17 in steps of 2; 5 gives 0; 6 to 9 give 25, 20, 22 and 24;
        // 10 and 11 give 28 and 29; 12 to 14 give 3, 5 and 7. Together with BrushClickListener,
        // these cover each type from 0 to 29 exactly once.
        switch (kind) {
            case 0:
                ((BrushSettingsDialog) owner).selectBrush(9, (FrameLayout) target);
                break;
            case 1:
                ((BrushSettingsDialog) owner).selectBrush(11, (FrameLayout) target);
                break;
            case 2:
                ((BrushSettingsDialog) owner).selectBrush(13, (FrameLayout) target);
                break;
            case 3:
                ((BrushSettingsDialog) owner).selectBrush(15, (FrameLayout) target);
                break;
            case 4:
                ((BrushSettingsDialog) owner).selectBrush(17, (FrameLayout) target);
                break;
            case 5:
                ((BrushSettingsDialog) owner).selectBrush(0, (FrameLayout) target);
                break;
            case 6:
                ((BrushSettingsDialog) owner).selectBrush(25, (FrameLayout) target);
                break;
            case 7:
                ((BrushSettingsDialog) owner).selectBrush(20, (FrameLayout) target);
                break;
            case 8:
                ((BrushSettingsDialog) owner).selectBrush(22, (FrameLayout) target);
                break;
            case 9:
                ((BrushSettingsDialog) owner).selectBrush(24, (FrameLayout) target);
                break;
            case 10:
                ((BrushSettingsDialog) owner).selectBrush(28, (FrameLayout) target);
                break;
            case 11:
                ((BrushSettingsDialog) owner).selectBrush(29, (FrameLayout) target);
                break;
            case 12:
                ((BrushSettingsDialog) owner).selectBrush(3, (FrameLayout) target);
                break;
            case 13:
                ((BrushSettingsDialog) owner).selectBrush(5, (FrameLayout) target);
                break;
            case 14:
                ((BrushSettingsDialog) owner).selectBrush(7, (FrameLayout) target);
                break;
            default:
                GalleryAdapter adapter = (GalleryAdapter) owner;
                // The holder's adapter position indexes adapter.items, so the list must match what the
                // adapter shows.
                GalleryItem item = adapter.items.get(((GalleryAdapter.ItemHolder) target).getAdapterPosition());
                // While GalleryAdapter.hasSelection reports a selection, a tap toggles this row's
                // selection and redraws only that row instead of opening it.
                if (GalleryAdapter.hasSelection(adapter.items)) {
                    item.selected = !item.selected;
                    adapter.notifyItemChanged(((GalleryAdapter.ItemHolder) target).getAdapterPosition());
                } else {
                    // Otherwise the image opens in MainActivity. NEW_TASK allows starting it from
                    // a context that is not an activity, and CLEAR_TASK removes the activities
                    // already in that task.
                    Intent intent = new Intent(adapter.context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Bundle bundle = new Bundle();
                    // Content-URI items pass their URI string and file items pass their path, both
                    // under the same ImageUri key.
                    bundle.putString("ImageUri",
                            item.isContentUri ? item.uri.toString() : item.path);
                    intent.putExtras(bundle);
                    adapter.context.startActivity(intent);
                }
                break;
        }
    }
}
