package app.home;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

import app.http.Callback;
import app.notice.SyncTask;

/**
 * The result must be a JSONObject. Each one starts a new SyncTask for the host fragment.
 */
public final class SyncResultListener implements Callback {
    public final HomeFragment host;

    public SyncResultListener(HomeFragment homeFragment) {
        this.host = homeFragment;
    }

    @Override
    public void onResult(Object obj) {
        JSONObject response = (JSONObject) obj;
        response.toString();
        ArrayList arrayList = MyApplication.tags;
        HomeFragment it = this.host;
        new SyncTask(it, response).execute(new Void[0]);
    }
}
