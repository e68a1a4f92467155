package app.drag;

/** Told of the photo list a drag-and-drop edit left behind (u = the new list). */
public interface ItemListener {
    void u(Object value);
}
