/*
 * Keeps two lists used as undo and redo stacks, where the end of each list is the top.
 */
package drawing;

import java.util.ArrayList;

public class ActionStack {
    public final ArrayList<DrawingAction> undoStack = new ArrayList<>();
    public final ArrayList<DrawingAction> redoStack = new ArrayList<>();

    public DrawingAction pop(ArrayList<DrawingAction> stack) {
        // Popping an empty stack throws IndexOutOfBoundsException, so callers must check the size
        // first.
        return stack.remove(stack.size() - 1);
    }

    public void push(ArrayList<DrawingAction> stack, DrawingAction action) {
        stack.add(action);
    }
}
