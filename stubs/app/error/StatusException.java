package app.error;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' ApiException under the name the settings callback uses (one class:
// app.errors.StatusException).
public class StatusException extends app.errors.StatusException {
    public StatusException(Status status) {
        super(status);
    }
}
