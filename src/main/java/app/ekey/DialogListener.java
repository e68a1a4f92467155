package app.ekey;

/**
 * Callbacks from EnableModeDialog's confirm button, cancel button and first close icon.
 */
public interface DialogListener {
    /**
     * Called when the user clicks the confirm button.
     * 
     * @param forever The checked state kept by the dialog
     */
    void onConfirm(boolean forever);

    /**
     * Called when the user closes the dialog without confirming.
     */
    void onDismiss();
}
