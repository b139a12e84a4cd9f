/*
 * Receives a picked colour; QuickColorAdapter casts its context to this interface.
 */
package model;

public interface ColorPickListener {
    void onColorSelected(int color);
}
