/*
 * Callback for a list item at a given position becoming selected or deselected.
 */
package app.groupmessage;

public interface OnSelectionChangedListener {
    void onSelectionChanged(int position, boolean selected);
}
