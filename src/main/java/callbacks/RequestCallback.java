package callbacks;

import android.util.Log;

import com.tonyodev.fetch2core.Func;

/**
 * Result of a batch download request (kind 19 enqueue, 27 retry, 28 pause, 29 resume): the rows
 * follow the download listener, so the downloads touched are only logged.
 */
public final class RequestCallback implements Func<Object> {
    public final int kind;

    public RequestCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void call(Object result) {
        Log.d("BatchDownload", kind + ": " + result);
    }
}
