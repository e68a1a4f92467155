// Stand-in for Material's posted navigation selection: the listener to tell, the item and the view
// (DispatchRunnable kind 27 delivers it).
package app.events;

public class NavigationEvent {
    public final Object listener;
    public final Object item;
    public final Object view;

    public NavigationEvent(Object listener, Object item, Object view) {
        this.listener = listener;
        this.item = item;
        this.view = view;
    }
}
