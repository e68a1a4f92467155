package app.task;

// Stand-in for the unidentified library type captured by SwitchRunnable's kind-3 lambda; only that
// constructor names it.
public interface GroupedListAdapter {
}
