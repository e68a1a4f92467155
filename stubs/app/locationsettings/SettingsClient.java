package app.locationsettings;

import android.content.Context;

import app.api.ApiOptions;
import app.api.ClientSettings;
import app.apis.ApiDescriptor;
import app.futures.CompletionSource;
import app.futures.PendingTask;
import app.ipc.LocationClient;
import app.task.TaskOptions;

// Stand-in for Play services' SettingsClient (a GoogleApi): execute runs the call's remote part against
// a location client and returns the call's task; a call that throws fails the task.
public class SettingsClient {
    public final Context context;
    public final ApiDescriptor api;

    public SettingsClient(Context context, ApiDescriptor api, ApiOptions options, ClientSettings settings) {
        this.context = context;
        this.api = api;
    }

    public PendingTask execute(int kind, TaskOptions call) {
        CompletionSource source = new CompletionSource();
        try {
            call.remoteCall.dispatchRequest(new LocationClient(), source);
        } catch (RuntimeException e) {
            source.task.setException(e);
        }
        return (PendingTask) source.task;
    }
}
