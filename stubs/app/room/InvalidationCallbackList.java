package app.room;

import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

// Stand-in for Room's callback list of MultiInstanceInvalidationService: a dying client's id entry is
// dropped from the service's map.
public class InvalidationCallbackList extends RemoteCallbackList<InvalidationCallbackProxy> {
    private final MultiInstanceInvalidationService service;

    public InvalidationCallbackList(MultiInstanceInvalidationService service) {
        this.service = service;
    }

    @Override
    public void onCallbackDied(InvalidationCallbackProxy callback, Object cookie) {
        service.b.remove((Integer) cookie);
    }
}
