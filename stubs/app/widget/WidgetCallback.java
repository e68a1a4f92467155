package app.widget;

// Stand-in for SwipeRefreshLayout's OnRefreshListener under the name the merged TaggedCallback implements.
public interface WidgetCallback {
    void refresh();
}
