/*
 * Callback pair holding a DigitalChannelApiClient: a success response is cast to JSONObject and
 * executed through a SyncTask built with this callback, 4 and the result, while an error is only
 * printed.
 */
package app.dispatch;

import app.appkey.SyncTask;

import org.json.JSONObject;

public final class PhotoApiCallback implements L1.n_2, L1.m_2 {
    public final DigitalChannelApiClient photoApi;

    public PhotoApiCallback(DigitalChannelApiClient photoApi) {
        this.photoApi = photoApi;
    }

    @Override
    public void e(L1.o_2 error) {
        error.printStackTrace();

        MediaDetailFragment fragment = this.photoApi.responseHandler;
    }

    @Override
    public void i(Object response) {
        JSONObject result = (JSONObject) response;
        (new SyncTask(this, 4, result)).execute((Void[]) (new Void[0]));
    }
}
