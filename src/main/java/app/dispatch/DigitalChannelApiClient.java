/*
 * Builds and queues the photo-list request to the server at school.baseUrl. checkApiVersion is the
 * entry point: while apiVersion is -1 it only queues a version query, whose reply goes to two
 * VersionCallback listeners. Once apiVersion is set, it calls fetchPhotoList directly.
 * fetchPhotoList wraps the user ID, school type and language in a request envelope and encodes it
 * one of two ways depending on apiVersion. It then posts the result with CallbackDispatcher and
 * Circular as listeners.
 */
package app.dispatch;

import android.util.Base64;

import app.database.MessageDatabase;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.media.TaggedHolder;
import app.parser.ResponseParser;
import app.tasks.AppUtils;
import app.text.StringUtils;
import app.api.ApiClient;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

// API client for the digital channel photo list; request bodies are AES-encrypted when the API version is 2
public final class DigitalChannelApiClient {
    /**
     * Built from the app's AES key; its keySpec is used for version 2, and its encryptRequest for
     * every other version.
     */
    public final ApiClient cipher;
    public final RequestFactory requestBuilder;
    public final MessageDatabase volley;
    public final ResponseParser encryptor;
    public final ServerConfig school;
    public final SettingsItem user;
    public final MyApplication app;
    /**
     * Resolved once in the constructor from the leave record's type and sent with every photo-list
     * request.
     */
    public final String sessionId;
    public MediaDetailFragment responseHandler;
    public TargetListFragment session;
    public AlbumPickerFragment keyStore;
    /**
     * -1 means not yet known; checkApiVersion queries the server only while it is still -1.
     */
    public int apiVersion = -1;
    public Object pendingResponse;

    public DigitalChannelApiClient(MyApplication myApplication, LeaveRecord leaveRecord, ServerConfig schoolInfo, SettingsItem currentUser) {
        this.app = myApplication;
        this.cipher = new ApiClient(myApplication.getAesKey());
        this.requestBuilder = new RequestFactory(12);
        this.volley = new MessageDatabase(myApplication, 1);
        this.encryptor = new ResponseParser(12);
        this.school = schoolInfo;
        this.user = currentUser;
        this.sessionId = MyApplication.getSessionId(leaveRecord.leaveType, myApplication);
    }

    public final void fetchPhotoList() {
        int i = this.user.count;
        String str = this.sessionId;
        JSONObject q = AppUtils.newRequest(this.requestBuilder);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("TargetUserID", "");
            jSONObject.put("CurrentUserID", i);
            jSONObject.put("SchoolType", this.school.schoolType);
            String language = Locale.getDefault().getLanguage();
            // Any language code containing "zh" is sent as "zh"; every other language becomes
            // "en", so "fr" gives "en".
            language = language.contains("zh") ? "zh" : "en";
            jSONObject.put("ParLang", language);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("Request", jSONObject);
            jSONObject2.put("SessionID", str);
            jSONObject2.put("RequestMethod", "GetDigitalChannelPhotoList");
            q.put("eClassRequest", jSONObject2);
        } catch (JSONException e) {
            // On a JSONException the fields already put stay, and the request is still encoded and
            // sent.
            e.printStackTrace();
        }
        JSONObject jSONObject4;
        // Version 2 encrypts the whole envelope with AES in ECB mode with PKCS5 padding (init mode
        // 1 is ENCRYPT_MODE) and Base64-encodes it; other versions go through encryptRequest.
        if (this.apiVersion == 2) {
            String jSONObject3 = q.toString();
            SecretKeySpec keySpec = this.cipher.keySpec;
            jSONObject4 = new JSONObject();
            byte[] doFinal = null;
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            } catch (NoSuchPaddingException e22) {
                e22.printStackTrace();
            }
            try {
                cipher.init(1, keySpec);
            } catch (InvalidKeyException e222) {
                e222.printStackTrace();
            }
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                doFinal = cipher.doFinal(jSONObject3.getBytes());
            } catch (IllegalBlockSizeException e2222) {
                e2222.printStackTrace();
            } catch (BadPaddingException e22222) {
                e22222.printStackTrace();
            }
            // Flag 0 is Base64.DEFAULT, which wraps long output, so the string can contain line
            // breaks.
            jSONObject3 = Base64.encodeToString(doFinal, 0);
            ArrayList tags = MyApplication.tags;
            // The retry loop below runs only when isRejected reports true for this encoded form.
            String d = ApiClient.encodeEncrypted2(jSONObject3);
            boolean c = ApiClient.isRejected(d);
            if (c) {
                // Append random digits until the encoded request is accepted, at most 1024 times
                String str2 = jSONObject3.concat("{RANDOMSTRING}");
                // "{RANDOMSTRING}" is appended once, then one random digit per pass, so the text
                // grows by one character per try; when the passes run out the last encoding is
                // sent whatever isRejected says.
                int i2 = 0;
                while (c && i2 < 1024) {
                    i2++;
                    str2 = String.format("%s%d", str2, Integer.valueOf(new Random().nextInt(10)));
                    tags = MyApplication.tags;
                    d = ApiClient.encodeEncrypted2(str2);
                    c = ApiClient.isRejected(d);
                }
            }
            try {
                // Only the encoded string is sent; the plain envelope is not included in the body.
                jSONObject4.put("eClassRequestEncrypted2", d);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        } else {
            jSONObject4 = this.cipher.encryptRequest(q.toString());
        }
        // baseUrl is joined to the path with no separator, so it must end with a slash to form a
        // valid URL.
        String url = StringUtils.concat(new StringBuilder(), this.school.baseUrl, "eclassappapi/index.php");
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(0, this);
        Circular circular = new Circular(this, 1);
        JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(url, jSONObject4, callbackDispatcher, circular, 0);
        jsonBodyRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        // Queued on the app-wide loader from TaggedHolder; this method returns before any reply
        // arrives.
        TaggedHolder.getInstance(app).getLoader().add(jsonBodyRequest);
    }

    public final void checkApiVersion() {
        // The version query goes out as plain JSON, since the encoding choice is not yet known.
        if (this.apiVersion == -1) {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject();
                JSONObject request = new JSONObject();
                request.put("RequestMethod", "ApiRequestVersion");
                jSONObject.put("eClassRequest", request);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSONException a null body is posted.
                jSONObject = null;
            }
            String str = StringUtils.concat(new StringBuilder(), this.school.baseUrl, "eclassappapi/index.php");
            // Separate VersionCallback instances serve as the success and error listeners.
            VersionCallback versionResponseListener = new VersionCallback(this);
            VersionCallback versionErrorListener = new VersionCallback(this);
            JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(str, jSONObject, versionResponseListener, versionErrorListener, 0);
            jsonBodyRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
            TaggedHolder.getInstance(app).getLoader().add(jsonBodyRequest);
            return;
        }
        // With the version already known, the photo list is fetched at once.
        fetchPhotoList();
    }
}
