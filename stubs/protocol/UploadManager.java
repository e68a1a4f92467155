package protocol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.doorcontext.AppContext;
import app.network.request.RequestFactory;
import door.DoorRecordDbHelper;

// Stand-in for the Intelligoo/DoorMaster SDK's door-record upload manager: one worker thread for the
// uploads, and the record store (merged into RequestFactory), whose database it opens when first used.
public final class UploadManager {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final RequestFactory requestFactory = openRecordStore();

    private UploadManager() {
    }

    static RequestFactory openRecordStore() {
        RequestFactory.dbHelper = new DoorRecordDbHelper(AppContext.getContext());
        return new RequestFactory(0);
    }
}
