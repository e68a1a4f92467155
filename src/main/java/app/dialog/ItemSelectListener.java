package app.dialog;

/**
 * Dialog callback interface for item selection.
 */
public interface ItemSelectListener {
    /**
     * which is the position of the chosen entry in the list the dialog showed.
     */
    void onItemSelected(int which);
}
