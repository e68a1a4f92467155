package app.pending;

import app.task.ApiConnection;

import com.google.android.gms.common.api.internal.BasePendingResult;

// Stand-in for Play services' pending result that gets its value at once (OptionalPendingResultImpl).
public class ImmediatePendingResult extends BasePendingResult {
    public final ApiConnection connection;

    public ImmediatePendingResult(ApiConnection connection, int kind) {
        this.connection = connection;
    }
}
