package app.presenter;

// Stand-in for the presenter SwitchRunnable kind 5 reloads (nothing in the tree creates one).
public interface Presenter {
    void load();
}
