package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import actions.ViewAction;

/**
 * View action that passes the stored state to the sheet and always reports the action as handled.
 */
public final class SheetHideAction implements ViewAction {
    public final BottomSheetBehavior sheet;
    public final int state;

    public SheetHideAction(BottomSheetBehavior bottomSheet, int desiredState) {
        sheet = bottomSheet;
        state = desiredState;
    }

    @Override
    public boolean onAction(View view) {
        sheet.B(state);
        return true;
    }
}
