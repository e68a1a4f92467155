package app.calendar2;

// Stand-in for the tab host SwitchRunnable kind 18 resets (nothing in the tree creates one):
// selectTab(position) shows that tab.
public interface TabController {
    void selectTab(int position);
}
