package app.widget;

// Stand-in for a search view's query-text listener under the name MultiDispatcher implements.
public interface QueryListener {
    boolean onQueryChanged(String query);
}
