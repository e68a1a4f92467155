/*
 * Callback for a finished selection and for one row's selected state changing.
 */
package app.groupmessage;

public interface SelectionListener {
    void onDone();

    void onItemChanged(int position, boolean isSelected);
}
