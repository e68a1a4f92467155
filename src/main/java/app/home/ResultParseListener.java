/*
 * Response handler for a HomeFragment request. When ReturnResult is "Y", it hands the nested
 * Result.Result array to LoadEKeysTask, which reloads home data when it finishes. Any other
 * result, or a JSON error, reloads home data directly.
 */
package app.home;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import L1.n_2;

public final class ResultParseListener implements n_2 {
    public final HomeFragment host;

    public ResultParseListener(HomeFragment homeFragment) {
        this.host = homeFragment;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        HomeFragment it = this.host;
        JSONObject returnObj = it.requestFactory.logConnectionError(response);
        try {
            if (returnObj.getString("ReturnResult").equals("Y")) {
                JSONArray result = returnObj.getJSONObject("Result").getJSONArray("Result");
                new LoadEKeysTask(it, result.length(), result).execute(new Void[0]);
                // Returning here leaves the reload to the task, so it happens only once.
                return;
            }
            it.loadHomeData(false);
        } catch (JSONException e) {
            e.printStackTrace();
            it.loadHomeData(false);
        }
    }
}
