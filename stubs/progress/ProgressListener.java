// Stand-in for a library interface that the merged app.network.request.RequestFactory implements: told when the heartbeat store changes.
package progress;

import app.heartbeat.HeartBeatStore;

public interface ProgressListener {
    void onUpdate(HeartBeatStore heartBeatStore);
}
