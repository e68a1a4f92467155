/*
 * Runs in the background to decrypt an RSA-wrapped AES key from a server response and store it on
 * the LoginApi held in the presenter's listeners field. When that key field is missing, it instead
 * records whether the response flags the app as disabled. Back on the main thread, onPostExecute
 * either saves the key to the application and the encrypted "general" table, then builds, encrypts
 * and queues the login request, or reports a key failure to the LoginApi.
 */
package app.appkey;

import android.content.Context;
import android.os.AsyncTask;

import app.api.ApiClient;

import app.util.MultiDispatcher;

import com.ralravik.eclassteacher.includes.MyApplication;

import app.database.DatabaseManager;
import app.database.DatabaseOpener;

import app.dispatch2.TaggedDelegate;


import app.network.JsonBodyRequest;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.request.RequestFactory;

import app.media.TaggedHolder;

import app.text.StringUtils;

public final class AppKeyFetchTask extends AsyncTask {
    public final AppKeyPresenter presenter;
    public final JSONObject response;
    /**
     * Defaults to true, so a failure without a disabled flag reports code 3; it is set only in the
     * background catch and read in onPostExecute.
     */
    public boolean appEnabled = true;

    public AppKeyFetchTask(AppKeyPresenter appKeyPresenter, JSONObject jSONObject) {
        this.presenter = appKeyPresenter;
        this.response = jSONObject;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        JSONObject jSONObject = this.response;
        AppKeyPresenter appKeyPresenter = this.presenter;
        try {
            String encryptedKey = jSONObject.getString("EncryptedAESKey");
            LoginApi loginApi = (LoginApi) appKeyPresenter.listeners;
            // The key is written onto the shared LoginApi, and onPostExecute reads it back from
            // there; the task's own result is always null.
            loginApi.aesKey = loginApi.keyStore.decryptRsa(encryptedKey);
        } catch (JSONException e) {
            Boolean bool = Boolean.TRUE;
            try {
                // Only a "Y" result with eClassTeacherAppEnabled equal to 0 marks the app
                // disabled; any other value, or a missing field, leaves it enabled.
                if (jSONObject.getString("ReturnResult").equals("Y") && jSONObject.getJSONObject("Result").getInt("eClassTeacherAppEnabled") == 0) {
                    bool = Boolean.FALSE;
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            this.appEnabled = bool.booleanValue();
            e.printStackTrace();
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        AppKeyPresenter appKeyPresenter = this.presenter;
        LoginApi loginApi = (LoginApi) appKeyPresenter.listeners;
        String aesKey = loginApi.aesKey;
        // The key is read from the LoginApi rather than passed in, and a null value sends control
        // to the failure branch.
        if (aesKey != null) {
            MyApplication application = loginApi.application;
            application.aesKey = aesKey;
            Context applicationContext = application.getApplicationContext();
            // SQLCipher's native libraries must be loaded before the database manager opens the
            // encrypted database.
            SQLiteDatabase.loadLibs(applicationContext);
            DatabaseManager.initializeInstance2(new DatabaseOpener(applicationContext));
            // Clearing the table first leaves the new key as its only row once the insert below
            // runs.
            DatabaseManager.getInstance().openDatabase("AESKEY").execSQL("DELETE FROM general");
            DatabaseManager.getInstance().closeDatabase();
            DatabaseManager.getInstance().openDatabase("AESKEY").execSQL("INSERT INTO general ('AESKey') VALUES (?)", new Object[]{aesKey});
            DatabaseManager.getInstance().closeDatabase();
            boolean loading = appKeyPresenter.loading;
            boolean failed = appKeyPresenter.failed;
            LoginApi api = (LoginApi) appKeyPresenter.listeners;
            ApiClient apiClient = api.apiClient;
            JSONObject requestBody;
            try {
                // A loginMethod of 1 selects the Google token request; any other value builds the
                // normal login request from the presenter's loading and failed flags.
                JSONObject payload = api.loginMethod == 1 ? RequestFactory.getGoogleLoginRequest(api.tokenParams) : RequestFactory.getLoginRequest(api.loginParams, loading, failed);
                // The client receives the new key before the payload is encrypted.
                apiClient.setAesKey(api.aesKey);
                requestBody = apiClient.encryptRequest(payload.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the request is still queued, with a null body.
                requestBody = null;
            }
            // No separator is added, so baseUrl must end with a slash for the script path to form
            // correctly.
            String url = StringUtils.join(new StringBuilder(), api.schoolInfo.baseUrl, "eclassappapi/index.php");
            JsonBodyRequest request = new JsonBodyRequest(url, requestBody, new MultiDispatcher(2, api), new TaggedDelegate(3, api), 0);
            request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
            TaggedHolder.getInstance(api.application).getLoader().add(request);
        } else {
            // Code 4 means the response disabled the app; code 3 covers every other case where no
            // key was stored.
            loginApi.onKeyRetrievalFailure(loginApi.level, !this.appEnabled ? 4 : 3);
        }
    }
}
