/*
 * Accessibility command that moves the bottom sheet to the state chosen at construction, ignores
 * the view and arguments, and always reports the action as performed.
 */
package app.sheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetHideAction implements AccessibilityViewCommand {
    public final BottomSheetBehavior sheet;
    public final int state;

    public SheetHideAction(BottomSheetBehavior bottomSheet, int desiredState) {
        sheet = bottomSheet;
        state = desiredState;
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        sheet.setState(state);
        return true;
    }
}
