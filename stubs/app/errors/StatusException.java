package app.errors;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' ApiException (also called C4.d_2 by the code): a failed call's status.
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.b + ": " + (status.d != null ? status.d : ""));
        this.status = status;
    }
}
