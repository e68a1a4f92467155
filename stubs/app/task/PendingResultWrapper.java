package app.task;

import com.google.android.gms.common.api.internal.BasePendingResult;

// Stand-in for Play services' PendingResult facade around a BasePendingResult (pendingResult).
public class PendingResultWrapper {
    public final BasePendingResult pendingResult;

    public PendingResultWrapper(BasePendingResult pendingResult) {
        this.pendingResult = pendingResult;
    }
}
