/*
 * Handles clicks for three kinds of action, chosen by mode. Mode 0 shows a confirmation dialog for
 * an ApplyLeaveFragment2 owner. Mode 1 builds a JSON delete-album request for the album in index,
 * queues it and dismisses the Dialog held in target. Any other mode toggles a photo's selection in
 * an AlbumItemAdapter, then mirrors the change into the fragment's PhotoList of id strings and
 * posts that list to a view model. The meaning of owner, target and index depends on mode, so they
 * must be passed to match it.
 */
package app.leave;

import app.tasks.AttendanceTask;

import app.callback.TaggedCallback;

import app.dispatch.AlbumFragment;
import app.dispatch.AlbumItemAdapter;
import app.dispatch.PhotoAlbumAdapter;
import app.model.ObservableViewModel;
import app.model.ParcelableLesson;
import app.model.PhotoList;
import app.database.AccountDatabase;
import app.mediapicker.ObjectHolder;
import app.network.JsonBodyRequest;
import app.tasks.AppUtils;
import app.dialog.DialogClickListener;
import app.text.StringUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All four fields are fixed at construction, so one instance always performs the same action on
 * the same objects.
 */
public final class ActionClickListener implements View.OnClickListener {
   public final int mode;
   public final Object owner;
   public final Object target;
   /**
    * In mode 1 this is the album id sent to the server; in the selection mode it is the adapter
    * position to redraw.
    */
   public final int index;

   /**
    * Argument order differs from the other constructor: index comes first here, and mode is given
    * explicitly.
    */
   public ActionClickListener(int index, int mode, Object owner, Object target) {
      this.mode = mode;
      this.owner = owner;
      this.target = target;
      this.index = index;
   }

   /**
    * Fields are copied into locals first; each branch then casts owner and target to the types its
    * mode expects, so a mismatched mode throws ClassCastException.
    */
   @Override
   public final void onClick(View view) {
      int index = this.index;
      Object target = this.target;
      Object owner = this.owner;
      switch (mode) {
         case 0:
            AlertDialog.Builder builder = new AlertDialog.Builder(((ApplyLeaveFragment2)owner).R());
            builder.setMessage(2131886405);
            // The positive button passes this listener on, so that handler can reach the same
            // owner and index.
            builder.setPositiveButton(2131886326, new app.dialog.ActionClickListener(5, this));
            builder.setNegativeButton(2131886271, new DialogClickListener(5));
            builder.setCancelable(true);
            builder.create().show();
            break;
         case 1:
            PhotoAlbumAdapter albumAdapter = (PhotoAlbumAdapter)owner;
            AccountDatabase accountDatabase = new AccountDatabase(albumAdapter.activity);
            int teacherId = albumAdapter.teacherId;
            // The account for teacherId gives a slotName, and that slot code selects the school
            // record; it is cached on the adapter before its baseUrl is read.
            albumAdapter.accountInfo = accountDatabase.findSchoolByCode(accountDatabase.findAccount(teacherId).slotName);
            String schoolUrl = albumAdapter.accountInfo.baseUrl;
            // The endpoint is the school base URL with a fixed path appended, so baseUrl must
            // already end with a slash.
            String apiUrl = StringUtils.concat(new StringBuilder(), schoolUrl, "eclassappapi/index.php");
            int userId = albumAdapter.albumFragment.teacherInfo.count;
            ArrayList tags = MyApplication.tags;
            MyApplication appContext = albumAdapter.appContext;
            String sessionId = MyApplication.getSessionId(teacherId, appContext);
            // The body nests as wrapper → {Request: {UserID, AlbumID}, SessionID, RequestMethod};
            // the album id is this listener's index.
            JSONObject requestBody = new JSONObject();

            try {
               JSONObject request = new JSONObject();
               request.put("UserID", userId);
               request.put("AlbumID", index);
               JSONObject eClassRequest = new JSONObject();
               eClassRequest.put("Request", request);
               eClassRequest.put("SessionID", sessionId);
               eClassRequest.put("RequestMethod", "DigitalChannelDeleteAlbum");
               requestBody.put("eClassRequest", eClassRequest);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            requestBody.toString();
            // The two callback objects both receive the adapter, and the first also gets the album
            // id; the final 0 is passed unchanged to JsonBodyRequest.
            JsonBodyRequest jsonRequest = new JsonBodyRequest(apiUrl, requestBody, new AttendanceTask(index, 7, albumAdapter), new TaggedCallback(3, albumAdapter), 0);
            jsonRequest.retryPolicy = new L1.e_2(1.0F, 60000, 1);
            // The dialog closes as soon as the request is queued, not after the server answers. A
            // JSONException above is only logged, so a partly built body can still be sent.
            AppUtils.addRequest(appContext, jsonRequest);
            ((Dialog)target).dismiss();
            break;
         // Nothing happens if the adapter has no AlbumFragment attached.
         default:
            AlbumItemAdapter itemAdapter = (AlbumItemAdapter)owner;
            AlbumFragment albumFragment = (AlbumFragment)itemAdapter.fragment;
            if (albumFragment != null) {
               ParcelableLesson lesson = (ParcelableLesson)target;
               ArrayList selectedPhotos = (ArrayList)itemAdapter.selectedPhotos;
               // Toggle the selection of the tapped item
               if (!selectedPhotos.contains(lesson)) {
                  // Membership uses the lesson's equals, so tapping the same item twice restores
                  // the earlier state.
                  selectedPhotos.add(lesson);
               } else {
                  selectedPhotos.remove(lesson);
               }

               // Only the tapped row is redrawn, so it can show its new selection state.
               albumFragment.adapter.notifyItemChanged(index);
               ObservableViewModel viewModel = (ObservableViewModel)new z4.k_2(albumFragment.D0()).y(ObservableViewModel.class);
               // The PhotoList keeps ids as strings; for example, idB 42 is stored as "42".
               String lessonId = String.valueOf(lesson.idB);
               PhotoList photoList = albumFragment.photoList;
               // The list is created on first use with the tapped id. After that, a present id is
               // removed and an absent one is added, mirroring the toggle above.
               if (photoList == null) {
                  albumFragment.photoList = new PhotoList();
                  albumFragment.photoList.getItems().add(lessonId);
               } else if (!photoList.getItems().contains(lessonId)) {
                  albumFragment.photoList.getItems().add(lessonId);
               } else {
                  albumFragment.photoList.getItems().remove(lessonId);
               }

               // The whole list is posted again after every tap, and updateCount then refreshes
               // the fragment's count.
               viewModel.postValue(albumFragment.photoList);
               albumFragment.updateCount();
            }
      }
   }

   /**
    * Fixes mode to 1, so this form is for the delete-album action on an adapter and its open
    * dialog.
    */
   public ActionClickListener(PhotoAlbumAdapter owner, int index, Dialog target) {
      this.mode = 1;
      this.owner = owner;
      this.index = index;
      this.target = target;
   }
}
