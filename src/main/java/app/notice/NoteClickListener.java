/*
 * Serves two unrelated click actions, chosen by mode. Mode 0 builds an UpdatePushMessageNotedTime
 * request for the given message and user and encrypts it with the fragment's cipher helper. It
 * then posts it to the server's eclassappapi/index.php, with replies going to
 * MessageUpdateListener using code 0 and errors to RequestErrorListener using code 10. Any other
 * mode treats messageId as a row in a LanguagePickerDialog: it selects that row's id in the prompt
 * unless the row is already selected, then dismisses the prompt's dialog.
 */
package app.notice;

import android.view.View;

import app.language.LanguagePickerDialog;
import app.language.LanguagePrompt;
import app.media.TaggedHolder;
import app.network.JsonBodyRequest;

import com.ralravik.eclassteacher.includes.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoteClickListener implements View.OnClickListener {
   public final int mode;
   public final Object owner;
   /**
    * Holds a push message id in mode 0 and a row position in picker mode.
    */
   public final int messageId;

    // mode=0 : mark push message as noted, owner=ItemAdapter
    // other  : pick an entry, owner=LanguagePickerDialog
    public NoteClickListener(int pmId, int mode, Object object) {
       this.mode = mode;
       this.owner = object;
       this.messageId = pmId;
    }

    @Override
    public final void onClick(View view) {
       switch (this.mode) {
          case 0:
          {
             int pmId = this.messageId;
             ItemAdapter holder = (ItemAdapter) this.owner;
             PushMessageFragment pushMessageFragment = (PushMessageFragment) holder.host;
             String sessionID = MyApplication.getSessionId(pushMessageFragment.accountId, pushMessageFragment.application);
             int userID = pushMessageFragment.teacherInfo.count;
             JSONObject jsMain = new JSONObject();
             try {
                JSONObject jsRequest = new JSONObject();
                jsRequest.put("NotifyMessageID", pmId);
                jsRequest.put("UserID", userID);
                JSONObject jsRequests = new JSONObject();
                jsRequests.put("RequestMethod", "UpdatePushMessageNotedTime");
                jsRequests.put("Request", jsRequest);
                jsRequests.put("SessionID", sessionID);
                jsMain.put("eClassRequest", jsRequests);
             } catch (JSONException e) {
                e.printStackTrace();
             }
             // Only the encrypted object is sent; the plain JSON string serves only as input to
             // encryptRequest.
             JSONObject jo = pushMessageFragment.cipherHelper.encryptRequest(jsMain.toString());
             String strRequestUrl = pushMessageFragment.serverInfo.baseUrl + "eclassappapi/index.php";
             JsonBodyRequest jsObjRequest = new JsonBodyRequest(strRequestUrl, jo, new MessageUpdateListener(pushMessageFragment, pmId, 0), new RequestErrorListener(pushMessageFragment, 10), 0);
             jsObjRequest.retryPolicy = new L1.e_2((float) 1.0, 20000, 1);
             TaggedHolder.getInstance(pushMessageFragment.application).getLoader().add(jsObjRequest);
             break;
          }
          default: {
             int position = this.messageId;
             LanguagePickerDialog languagePickerDialogFragment = (LanguagePickerDialog) owner;
             int selectedIndex = languagePickerDialogFragment.selectedIndex;
             LanguagePrompt wipLanguagePromptFragment = languagePickerDialogFragment.prompt;
             // Tapping the already-selected row skips select, but the dialog is dismissed in both
             // cases.
             if (position != selectedIndex) {
                // position must be a valid index into ids, or ArrayIndexOutOfBoundsException is
                // thrown.
                String id = languagePickerDialogFragment.ids[position];
                LanguagePrompt.select(wipLanguagePromptFragment, id);
             }
             wipLanguagePromptFragment.dialog.dismiss();
          }
       }
    }
}
