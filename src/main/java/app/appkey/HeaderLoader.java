package app.appkey;

import app.api.ApiClient;

import app.dispatch2.TaggedDelegate;
import app.dispatch3.MultiHandler;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.network.JsonBodyRequest;

import com.ralravik.eclassteacher.includes.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import L1.e_2;

/**
 * Loads the school's banner and badge pictures for a header (drawer header, push-message header,
 * home summary): the reply's BadgePath and BannerPath go to listener (TaggedDelegate 2), a failed
 * request shows listener's default header (MultiHandler 2). listener is a HeaderView.
 */
public final class HeaderLoader {
    public final LeaveRecord account;
    public final ServerConfig serverConfig;
    public final MyApplication app;
    public final ApiClient apiClient;
    public Object listener;

    public HeaderLoader(LeaveRecord account, ServerConfig serverConfig, MyApplication app) {
        this.account = account;
        this.serverConfig = serverConfig;
        this.app = app;
        this.apiClient = new ApiClient(app.getAesKey());
    }

    public final void load() {
        JSONObject root = new JSONObject();
        try {
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("RequestMethod", "GetSchoolBadgeAndBanner");
            eClassRequest.put("SessionID", MyApplication.getSessionId(account.leaveType, app));
            eClassRequest.put("Request", new JSONObject().put("SchoolCode", serverConfig.schoolCode));
            root.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonBodyRequest request = new JsonBodyRequest(serverConfig.baseUrl + "eclassappapi/index.php",
                apiClient.encryptRequest(root.toString()), new TaggedDelegate(2, this), new MultiHandler(2, this), 0);
        request.retryPolicy = new e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance(app).getLoader().add(request);
    }
}
