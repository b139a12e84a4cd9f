/*
 * An empty interface, taken by QuickColorAdapter's constructor.
 */
package model;

public interface QuickColorCallback {
}
