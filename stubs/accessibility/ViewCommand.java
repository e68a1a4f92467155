package accessibility;

import android.view.View;

// Stand-in for androidx.core's AccessibilityViewCommand as SwipeDismissBehavior uses it (the dismiss
// action): true when the view was acted on.
public interface ViewCommand {
    boolean dismissView(View view);
}
