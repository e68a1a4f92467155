package core;

import android.view.WindowInsets;

import java.util.Objects;

// Stand-in for androidx.core's WindowInsetsCompat: wraps the framework's WindowInsets.
public class WindowInsetsState {
    public final WindowInsets insets;

    public WindowInsetsState(WindowInsets insets) {
        this.insets = insets;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowInsetsState && Objects.equals(insets, ((WindowInsetsState) other).insets);
    }

    @Override
    public int hashCode() {
        return insets == null ? 0 : insets.hashCode();
    }
}
