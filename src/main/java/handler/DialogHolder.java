package handler;

/** The parts of MainActivity's IPX retirement dialog, kept together for its button listeners. */
public final class DialogHolder {
    public Object view;
    public Object dialog;
    public Object messageText;
    public Object okButton;
    public Object cancelButton;
    public Object closeButton;
    public Object listener;
    public boolean shown;
}
