package app.communication;

import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.b_2;
import com.ralravik.eclassteacher.R;

import app.api.ApiClient;
import app.appkey.AppDataManager;
import app.appkey.HeaderView;
import app.database.MessageDatabase;
import app.groupmessage.GroupMessageApi;
import app.home.SummaryHeaderAdapter;
import app.model.ServerConfig;
import app.model.TargetUserItem;
import app.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener of GetTargetableUsersForMessagingForCreateGroup. The users replace the stored
 * group_target_user rows of both picker lists (TargetType 5 new group, 4 add member), in the
 * server's order, sectioned by user type (teachers and students 1, parents 3, others 2); then
 * the API's retry role (tokenStore) rebuilds its lists from the database.
 * The home screen uses two other roles. Built with no argument it is today's daily attendance
 * record (arrival and leave times and statuses) that the summary header shows. Built with the
 * summary header, it is the header's school picture listener (HeaderLoader): the banner goes
 * into bannerView through the image loader, the badge into badgeView.
 */
public final class ContactHolder implements L1.n_2, HeaderView {
    public final GroupMessageApi api;
    public final ApiClient client;
    public final UserInfo user;
    public final ServerConfig server;

    public String arrivalTime;
    public String leaveTime;
    public String arriveStatus;
    public String leaveStatus;

    public SummaryHeaderAdapter header;
    public NetworkImageView bannerView;
    public AppDataManager imageLoader;
    public ImageView badgeView;

    /** The toolbar menu role (TaggedCallback's menu callback): its item click listener, if any. */
    public Object listener;

    public ContactHolder() {
        this((GroupMessageApi) null, null, null, null);
    }

    public ContactHolder(SummaryHeaderAdapter header, NetworkImageView bannerView, AppDataManager imageLoader, ImageView badgeView) {
        this((GroupMessageApi) null, null, null, null);
        this.header = header;
        this.bannerView = bannerView;
        this.imageLoader = imageLoader;
        this.badgeView = badgeView;
    }

    public ContactHolder(GroupMessageApi api, ApiClient client, UserInfo user, ServerConfig server) {
        this.api = api;
        this.client = client;
        this.user = user;
        this.server = server;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject decoded = client.decode((JSONObject) response);
        try {
            if (!decoded.getString("ReturnResult").equals("Y")) {
                api.tokenStore.onRequestError();
                return;
            }
            JSONArray users = decoded.getJSONArray("Result");
            ArrayList targets = new ArrayList();
            for (int targetType = 4; targetType <= 5; targetType++) {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject item = users.getJSONObject(i);
                    String type = item.optString("UserType");
                    int userType = type.equals("T") || type.equals("S") ? 1 : type.equals("P") ? 3 : 2;
                    // The user id goes in AppUserInfoID too: the private reply finds the sender by it and asks for the chat with it.
                    targets.add(new TargetUserItem(item.getInt("UserID"), item.getInt("UserID"), user.schoolCode,
                            item.optString("UserNameEn"), item.optString("UserNameCh"),
                            joined(item, "ClassNameAndNumberEn"), joined(item, "ClassNameAndNumberCh"),
                            joined(item, "RelationEn"), joined(item, "RelationCh"), userType, targetType, i));
                }
            }
            MessageDatabase database = api.database;
            database.deleteTargetUsers(4);
            database.deleteTargetUsers(5);
            database.insertTargetUsers(targets);
            api.tokenStore.onRetry();
        } catch (JSONException e) {
            e.printStackTrace();
            api.tokenStore.onRequestError();
        }
    }

    @Override
    public void setImages(String bannerUrl, String badgeUrl) {
        bannerView.setImageUrl(bannerUrl, imageLoader);
        b_2.c(badgeView.getContext()).m(badgeUrl).w(badgeView);
    }

    @Override
    public void showError() {
        bannerView.setBackgroundResource(R.drawable.main_header_img);
    }

    // A field sent as a list (one entry per child) is stored comma-joined.
    private static String joined(JSONObject item, String key) {
        JSONArray values = item.optJSONArray(key);
        if (values == null) {
            return item.optString(key);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            if (i > 0) {
                text.append(",");
            }
            text.append(values.optString(i));
        }
        return text.toString();
    }
}
