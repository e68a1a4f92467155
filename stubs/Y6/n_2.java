// Stand-in for material-calendarview's month pager adapter (minified Y6.n_2): r holds the decorators, n() redraws with them.
package Y6;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class n_2 {
    final View view;
    public List r = new ArrayList();

    public n_2(View view) {
        this.view = view;
    }

    /** invalidateDecorators() */
    public void n() {
        view.invalidate();
    }
}
