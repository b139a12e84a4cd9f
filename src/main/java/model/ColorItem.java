/*
 * Wraps one colour int that is fixed at construction.
 */
package model;

public class ColorItem {
    public final int color;

    public ColorItem(int color) {
        this.color = color;
    }
}
