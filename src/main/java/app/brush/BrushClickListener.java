/*
 * Click listener for the brush dialog's buttons that turns a fixed index into a brush type number
 * and passes it, together with the clicked button, to the dialog's selectBrush.
 */
package app.brush;

import android.view.View;
import android.widget.FrameLayout;

public final class BrushClickListener implements View.OnClickListener {
    public final BrushSettingsDialog owner;
    public final FrameLayout layout;
    public final int kind;

    public BrushClickListener(
            BrushSettingsDialog brushSettingsDialog, FrameLayout brushBtnView, int clickKind) {
        owner = brushSettingsDialog;
        layout = brushBtnView;
        kind = clickKind;
    }

    // maps the button index to the brush it selects
    @Override
    public void onClick(View v) {
        // Indexes 0 to 4 give types 10 to 18 in steps of 2; 5 to 9 give 19, 26, 21, 23 and 27; 10
        // to 13 give 1, 2, 4 and 6. Together with ItemClickListener's brush cases, these cover
        // each type from 0 to 29 exactly once.
        switch (kind) {
            case 0:
                owner.selectBrush(10, layout);
                break;
            case 1:
                owner.selectBrush(12, layout);
                break;
            case 2:
                owner.selectBrush(14, layout);
                break;
            case 3:
                owner.selectBrush(16, layout);
                break;
            case 4:
                owner.selectBrush(18, layout);
                break;
            case 5:
                owner.selectBrush(19, layout);
                break;
            case 6:
                owner.selectBrush(26, layout);
                break;
            case 7:
                owner.selectBrush(21, layout);
                break;
            case 8:
                owner.selectBrush(23, layout);
                break;
            case 9:
                owner.selectBrush(27, layout);
                break;
            case 10:
                owner.selectBrush(1, layout);
                break;
            case 11:
                owner.selectBrush(2, layout);
                break;
            case 12:
                owner.selectBrush(4, layout);
                break;
            case 13:
                owner.selectBrush(6, layout);
                break;
            // Any other index lands here, including 14, which the dialog passes for its stamp 1
            // button.
            default:
                owner.selectBrush(8, layout);
                break;
        }
    }
}
