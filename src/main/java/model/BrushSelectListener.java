/*
 * An empty marker interface, taken by DrawingView's constructor.
 */
package model;

public interface BrushSelectListener {
}
