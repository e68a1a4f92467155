/*
 * Response handler that passes the JSON reply and its HomeFragment to a new SyncTask and starts
 * it, without checking the reply first.
 */
package app.home;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

import L1.n_2;
import app.notice.SyncTask;

public final class SyncResultListener implements n_2 {
    public final HomeFragment host;

    public SyncResultListener(HomeFragment homeFragment) {
        this.host = homeFragment;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        response.toString();
        HomeFragment it = this.host;
        new SyncTask(it, response).execute(new Void[0]);
    }
}
