package app.dispatch;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply and error listener of the ApiRequestVersion request: the version the school's server
 * states (Result.ApiVersion) decides how the photo list request is wrapped, and the photo list is
 * fetched next. When the version cannot be had the sync ends as failed.
 */
public final class VersionCallback implements n_2, m_2 {
    public final DigitalChannelApiClient client;

    public VersionCallback(DigitalChannelApiClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Object response) {
        try {
            client.apiVersion = ((JSONObject) response).getJSONObject("Result").getInt("ApiVersion");
        } catch (JSONException e) {
            e.printStackTrace();
            client.apiVersion = 1;
        }
        client.fetchPhotoList();
    }

    @Override
    public void onErrorResponse(o_2 error) {
        if (client.pendingResponse != null) {
            ((AlbumCallback) client.pendingResponse).onPhotoRemoved();
        }
    }
}
