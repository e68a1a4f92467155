package app.error;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' ResolvableApiException: a failed status that carries a resolution.
public class ResolvableStatusException extends StatusException {
    public ResolvableStatusException(Status status) {
        super(status);
    }
}
