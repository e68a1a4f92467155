/*
 * Toggles a push message's starred or pinned flag on the server. The constructor takes the current
 * state, and onClick sends the opposite value in a setMessageStarred or setMessagePinned request.
 * The request is wrapped with the session id, encrypted by the fragment's cipher helper and queued
 * to eclassappapi/index.php. Star replies go to MessageUpdateListener with code 1, and star errors
 * go to RequestErrorListener with code 12. Pin replies go to PinUpdateListener with the new pinned
 * value, and pin errors use code 11.
 */
package app.notice;

import android.view.View;

import app.media.TaggedHolder;
import app.network.JsonBodyRequest;

import com.ralravik.eclassteacher.includes.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class StarPinClickListener implements View.OnClickListener {
   public final int mode;
   public final ItemAdapter holder;
   public final int messageId;
   /**
    * The flag as currently shown; only the value 1 counts as set.
    */
   public final int state;

    // mode=0 : Star Click Listener
    // other  : Pin Click Listener
    public StarPinClickListener(ItemAdapter holder, int pmId, int state, int mode) {
       this.mode = mode;
       this.holder = holder;
       this.messageId = pmId;
       this.state = state;
    }

    @Override
    public final void onClick(View view) {
       switch (this.mode) {
          case 0:
          {
             int pmId = this.messageId;
             ItemAdapter holder = this.holder;
             // For example, state 1 sends IsStarred 0 to unstar, while state 0, or any value other
             // than 1, sends 1.
             int isStarred = (this.state == 1) ? 0 : 1;
             holder.getClass();
             PushMessageFragment pushMessageFragment = (PushMessageFragment) holder.host;
             // The session id is looked up from the account id at click time rather than stored in
             // the listener.
             String sessionID = MyApplication.getSessionId(pushMessageFragment.accountId, pushMessageFragment.application);
             int userID = pushMessageFragment.teacherInfo.count;

             JSONObject jsMain = new JSONObject();
             try {
                JSONObject jsRequest = new JSONObject();
                jsRequest.put("NotifyMessageID", pmId);
                jsRequest.put("UserID", userID);
                jsRequest.put("IsStarred", isStarred);
                JSONObject jsRequests = new JSONObject();
                jsRequests.put("RequestMethod", "setMessageStarred");
                jsRequests.put("Request", jsRequest);
                jsRequests.put("SessionID", sessionID);
                jsMain.put("eClassRequest", jsRequests);
             } catch (JSONException e) {
                e.printStackTrace();
             }

             JSONObject jo = pushMessageFragment.cipherHelper.encryptRequest(jsMain.toString());
             // The endpoint is baseUrl joined directly to "eclassappapi/index.php" with no
             // separator, so baseUrl has to end with a slash.
             String requestUrl = pushMessageFragment.serverInfo.baseUrl + "eclassappapi/index.php";
             JsonBodyRequest jsObjRequest = new JsonBodyRequest(requestUrl, jo, new MessageUpdateListener(pushMessageFragment, pmId, 1), new RequestErrorListener(pushMessageFragment, 12), 0);
             jsObjRequest.retryPolicy = new L1.e_2((float) 1.0, 20000, 1);
             TaggedHolder.getInstance(pushMessageFragment.application).getLoader().add(jsObjRequest);
             break;
          }
          default: {
             int pmId = this.messageId;
             ItemAdapter holder = this.holder;
             // Same inversion as the star branch: state 1 sends IsPinned 0, and anything else
             // sends 1.
             int isPinned = this.state == 1 ? 0 : 1;
             holder.getClass();
             PushMessageFragment pushMessageFragment = (PushMessageFragment) holder.host;
             String sessionID = MyApplication.getSessionId(pushMessageFragment.accountId, pushMessageFragment.application);
             int userID = pushMessageFragment.teacherInfo.count;

             JSONObject jsMain = new JSONObject();
             try {
                JSONObject jsRequest = new JSONObject();
                jsRequest.put("NotifyMessageID", pmId);
                jsRequest.put("UserID", userID);
                jsRequest.put("IsPinned", isPinned);
                JSONObject jsRequests = new JSONObject();
                jsRequests.put("RequestMethod", "setMessagePinned");
                jsRequests.put("Request", jsRequest);
                jsRequests.put("SessionID", sessionID);
                jsMain.put("eClassRequest", jsRequests);
             } catch (JSONException e) {
                e.printStackTrace();
             }
             JSONObject jo = pushMessageFragment.cipherHelper.encryptRequest(jsMain.toString());
             String requestUrl = pushMessageFragment.serverInfo.baseUrl + "eclassappapi/index.php";
             // Unlike the star branch, the pin reply handler receives isPinned, the value just
             // requested.
             JsonBodyRequest jsObjRequest = new JsonBodyRequest(requestUrl, jo, new PinUpdateListener(pushMessageFragment, pmId, isPinned), new RequestErrorListener(pushMessageFragment, 11), 0);
             jsObjRequest.retryPolicy = new L1.e_2((float) 1.0, 20000, 1);
             TaggedHolder.getInstance(pushMessageFragment.application).getLoader().add(jsObjRequest);
          }
       }
    }
}
