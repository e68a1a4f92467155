// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: reset, pause and restore of saved state.
package lifecycle;

import android.os.Bundle;

public interface LifecycleListener {
    void onReset();

    void onPause();

    void onRestore(Bundle bundle);
}
