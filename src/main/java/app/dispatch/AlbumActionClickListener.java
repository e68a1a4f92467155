/*
 * Handles two album-screen buttons, picked by mode. Mode 0 opens a confirmation dialog that cannot
 * be cancelled, but only when the activity's PhotoGridAdapter exists and has at least one selected
 * photo. Any other mode collects the media IDs of every photo in the adapter's list, in display
 * order. For an existing album it posts them to the server as a DigitalChannelReorderPhoto
 * request. In create mode it returns the list to the calling activity as a result. The listener
 * holds no state of its own and reads and writes the activity's fields directly.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import app.listeners2.ClickHandler;
import app.model.ParcelableLesson;
import app.tasks.AppUtils;
import app.text.StringUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound per button; mode selects the branch in onClick and the activity supplies
 * all state.
 */
public final class AlbumActionClickListener implements View.OnClickListener {
    public final int mode;
    public final DC2EditAlbumActivity activity;

    public AlbumActionClickListener(DC2EditAlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DC2EditAlbumActivity a = activity;
        switch (mode) {
            case 0: {
                PhotoGridAdapter adapter = a.photoAdapter;
                // A missing adapter or an empty selection, for example zero selected photos, makes
                // the click do nothing.
                if (adapter == null || adapter.selectedPhotos.size() <= 0) {
                    return;
                }
                Dialog dialog = new Dialog(a);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With setCancelable(false), back presses and outside taps do not close the
                // dialog; only the handlers set on its layouts below can act on it.
                dialog.setCancelable(false);
                dialog.setContentView(2131558487);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                ((RelativeLayout) dialog.findViewById(R.id.dc_publish_loadingLayout))
                        .setOnClickListener(new DismissClickListener(dialog, 1));
                ((RelativeLayout) dialog.findViewById(R.id.dc_publish_nextLayout))
                        .setOnClickListener(new ClickHandler(a, 2, dialog));
                dialog.show();
                return;
            }
            default: {
                a.progressBar.setVisibility(View.VISIBLE);
                // This uses the adapter's full photo list, not the selection. After a drag in
                // ItemMoveCallback has swapped items, the IDs go out in the new order.
                ArrayList<ParcelableLesson> selectedPhotos = a.photoAdapter.photos;
                if (selectedPhotos.size() <= 0) {
                    return;
                }
                ArrayList<Integer> mediaIds = new ArrayList<Integer>();
                for (ParcelableLesson photo : selectedPhotos) {
                    mediaIds.add(photo.idB);
                }
                // An album that already exists is reordered on the server. In create mode nothing
                // is sent and the list goes back to the caller instead.
                if (!a.isCreateMode) {
                    String baseUrl = StringUtils.appendPath(
                            new StringBuilder(), a.accountInfo.baseUrl, "eclassappapi/index.php");
                    int userId = a.eClassApiClient.user.count;
                    String sessionId = MyApplication.getSessionId(a.appAccountId, a);
                    int albumId = a.albumId;
                    // The body is nested as eClassRequest → {Request → {UserID, AlbumID,
                    // MediaIDList}, SessionID, RequestMethod}. For example, photos with idB 12
                    // then 7 give MediaIDList [12,7].
                    JSONObject request = new JSONObject();
                    try {
                        JSONObject innerRequest = new JSONObject();
                        innerRequest.put("UserID", userId);
                        innerRequest.put("AlbumID", albumId);
                        JSONArray mediaIdArray = new JSONArray();
                        for (Integer id : mediaIds) {
                            mediaIdArray.put(id.intValue());
                        }
                        innerRequest.put("MediaIDList", mediaIdArray);
                        JSONObject envelope = new JSONObject();
                        envelope.put("Request", innerRequest);
                        envelope.put("SessionID", sessionId);
                        envelope.put("RequestMethod", "DigitalChannelReorderPhoto");
                        request.put("eClassRequest", envelope);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String requestStr = request.toString();
                    app.network.JsonBodyRequest req = new app.network.JsonBodyRequest(baseUrl, request,
                            new CallbackDispatcher(1, a),
                            new CallbackDispatcher2(1, a), 0);
                    // The retry policy is set on the request before it is enqueued, so the queue
                    // sees it from the first attempt.
                    req.retryPolicy = new L1.e_2((float) 1.0, 60000, 1);
                    AppUtils.enqueue(a.app, req);
                    return;
                }
                // Return the reordered photos to the caller
                a.photos = a.photoAdapter.photos;
                // setResult is called before finish so the caller receives RESULT_OK with the
                // tempPhotos extra.
                Intent result = new Intent();
                result.putExtra("tempPhotos", a.photos);
                a.setResult(Activity.RESULT_OK, result);
                a.finish();
                return;
            }
        }
    }
}
