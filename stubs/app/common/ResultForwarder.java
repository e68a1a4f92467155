/*
 * Passes the finished pending sign-in result through the converter into the task source, and fails
 * the task if the conversion throws; unlike Play services, it does not check the result's status
 * first.
 */
package app.common;

import app.signin.ResultConverter;
import app.signin.SignInResult;
import app.task.PendingResultWrapper;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for Play services' PendingResultUtil.toTask listener: the pending sign-in result, converted,
// completes the task source.
public class ResultForwarder implements BasePendingResult.StatusListener {
    public final PendingResultWrapper pending;
    public final TaskCompletionSource source;
    public final ResultConverter converter;

    public ResultForwarder(PendingResultWrapper pending, TaskCompletionSource source, ResultConverter converter) {
        this.pending = pending;
        this.source = source;
        this.converter = converter;
    }

    @Override
    public void onComplete(BasePendingResult pendingResult) {
        try {
            source.setResult(converter.convert((SignInResult) pendingResult.result));
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
