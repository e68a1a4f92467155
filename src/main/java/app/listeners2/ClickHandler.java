/*
 * Routes taps from list rows, dialog buttons and other views to one of twenty actions, picked by
 * the case index each ClickHandler is built with. The constructors store an index and two objects,
 * source and payload, and onClick casts both to the types that index's branch expects. Any index
 * outside 0 to 18 falls to the home event-list navigation. Branches either queue JSON requests to
 * the school's eclassappapi/index.php endpoint through AppUtils, open preview dialogs with an
 * image view or video player, toggle group selections, place fragments into containers, or drive
 * the AudioPlayer singleton's MediaPlayer. Shared state lives outside the handler: AudioPlayer's
 * current source, DC2AlbumActivity.pendingAlbums, and the host fragments' view models and
 * selection lists.
 */
package app.listeners2;

import app.appkey.SyncTask;
import app.audio.AudioPlayer;
import app.background.SchoolNewsDetailFragment;
import app.bluetooth.BluetoothHelper;
import app.calendar2.DateListFragment;
import app.calendar2.SubstitutionDetailFragment;
import app.calendar2.SubstitutionViewHolder;
import app.callback.TaggedCallback;
import app.database.DatabaseManager;
import app.dispatch.ActionDispatcher;
import app.dispatch.AlbumFragment;
import app.dispatch.AlbumItemAdapter;
import app.dispatch.AlbumListFragment;
import app.dispatch.AlbumPhotosFragment;
import app.dispatch.DialogDismissListener;
import app.dispatch.EditHighlightFragment;
import app.dispatch.HighlightCallback;
import app.dispatch.HighlightListFragment;
import app.dispatch.MediaListAdapter;
import app.dispatch.MixedItemAdapter;
import app.dispatch.PhotoAlbumAdapter;
import app.dispatch.PhotoGridAdapter;
import app.dispatch.PhotoListAdapter;
import app.dispatch.PhotoPickerFragment;
import app.dispatch.ToggleClickListener;
import app.dispatch.PlayerEventListener;
import app.dispatch.SelectionListener;
import app.groupmessage.ChatIndexListener;
import app.groupmessage.DetailHolder;
import app.groupmessage.ForwardMessageFragment;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.GroupMessageSendFragment;
import app.groupmessage.GroupMessageViewHolder;
import app.groupmessage.ListViewHolder;
import app.groupmessage.MediaMessageViewHolder;
import app.groupmessage.MediaViewHolder;
import app.groupmessage.SimpleTextViewHolder;
import app.home.CalendarSectionAdapter;
import app.home.CalendarViewHolder;
import app.home.EventListAdapter;
import app.home.EventViewHolder;
import app.home.HomeEKeyPresenter;
import app.home.HomeFragment;
import app.home.ResultParseListener;
import app.home.SummaryHeaderAdapter;
import app.home.SyncResultListener;
import app.mediapicker.ObjectHolder;
import app.model.Album;
import app.model.BaseLesson;
import app.model.Circular;
import app.model.LessonEntry;
import app.model.LessonSession;
import app.model.MessageGroup;
import app.model.Notice;
import app.model.ObservableViewModel;
import app.model.ParcelableLesson;
import app.model.PhotoList;
import app.model.ServerConfig;
import app.network.JsonBodyRequest;
import app.notice2.NoticeWebFragment;
import app.tasks.AppUtils;
import app.util.MultiDispatcher;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import B0.q_2;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2ViewPhotoActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.measurement.r0_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import k0.y_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import app.playback.A_2;
import app.playback.m_2;

/**
 * Click listener shared by several screens; caseIndex selects the action to run.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector read once per tap in onClick: 0 to 18 each have their own case, and every
     * other value runs the default event-list branch. Because the field is final, one handler
     * instance always runs the same action.
     */
    public final int caseIndex;
    /**
     * First object of the pair. Its runtime type depends on caseIndex: an adapter, activity,
     * fragment or view holder in most cases, and the audio source String in cases 14 and 15. A
     * mismatched type fails at the cast in onClick.
     */
    public final Object source;
    /**
     * Second object of the pair, cast per branch: a view holder, a model item (Album,
     * ParcelableLesson, PhotoList, BaseLesson), a Dialog to dismiss, a fragment, or a
     * ChatIndexListener.
     */
    public final Object payload;

    /**
     * Always produces a case 0 handler, the school-list row tap. The i2 argument is ignored, so
     * the index cannot be chosen through this constructor.
     */
    public ClickHandler(SchoolListAdapter lessonViewHolder, SchoolItemViewHolder markClickListener, int i2) {
        this.caseIndex = 0;
        this.source = lessonViewHolder;
        this.payload = markClickListener;
    }

    /**
     * Used for the audio branches, where source must hold the clip's data source String and
     * payload the row's view holder. The first argument is not stored.
     */
    public ClickHandler(Object groupSyncTask, Object audioViewHolder, String str, int i2) {
        this.caseIndex = i2;
        this.payload = audioViewHolder;
        this.source = str;
    }

    /**
     * General form: obj becomes source and obj2 becomes payload, with i2 choosing the branch.
     */
    public ClickHandler(Object obj, int i2, Object obj2) {
        this.caseIndex = i2;
        this.source = obj;
        this.payload = obj2;
    }

    // eKey tap: checks location permission, location service and Bluetooth permissions before opening the eKey.
    private final void onEKeyClick(View view) {
        // Reached only from case 18, where source is a SummaryHeaderAdapter and payload an
        // EventViewHolder. A null bannerHolder makes the tap do nothing.
        HomeEKeyPresenter homeEKeyPresenter = ((SummaryHeaderAdapter) this.source).bannerHolder;
        if (homeEKeyPresenter != null) {
            GifImageView gifImageView = ((EventViewHolder) this.payload).gifImage;
            // The tapped row's GIF view is handed to the presenter before any check runs, so it is
            // already set even when a permission or service check below stops the flow.
            homeEKeyPresenter.eKeyImage = gifImageView;
            Context context = homeEKeyPresenter.app;
            boolean locationGranted;
            // A non-zero result means ACCESS_FINE_LOCATION is not granted. The presenter then
            // shows error dialog 1, and none of the later steps run.
            if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                homeEKeyPresenter.showErrorDialog(1);
                locationGranted = false;
            } else {
                locationGranted = true;
            }
            if (locationGranted) {
                // The location service check comes before the Bluetooth checks, so a device with
                // location turned off goes to checkPermissions and never reaches the Bluetooth
                // prompts on this tap.
                if (!MultiDispatcher.isGpsEnabled(context)) {
                    homeEKeyPresenter.checkPermissions();
                } else if (Build.VERSION.SDK_INT >= 31
                        && (context.checkSelfPermission("android.permission.BLUETOOTH_SCAN") != 0
                        || context.checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE") != 0
                        || context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0)) {
                    // On API 31 and above, a missing BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE or
                    // BLUETOOTH_CONNECT grant triggers a request for the presenter's
                    // BT_PERMISSIONS with request code 5. The eKey is not opened on this tap.
                    homeEKeyPresenter.activity.requestPermissions(HomeEKeyPresenter.BT_PERMISSIONS, 5);
                } else {
                    ArrayList tags = MyApplication.tags;
                    // The mode is reread from the MyPrefsFile preferences on every tap, so a
                    // change to eKey_BluetoothEnableMode takes effect on the next tap. It defaults
                    // to 0 when the key is absent.
                    homeEKeyPresenter.bluetoothEnableMode = context.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_BluetoothEnableMode", 0);
                    boolean bluetoothEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
                    int enableMode = homeEKeyPresenter.bluetoothEnableMode;
                    // Mode 0 with Bluetooth off shows the settings dialog. Mode 1 with Bluetooth
                    // off turns Bluetooth on directly. Any other combination, including a mode
                    // other than 0 or 1 while Bluetooth is off, falls through to the refresh
                    // calls. For example, mode 2 with Bluetooth off reaches refreshWithLoading
                    // when appMode is 0.
                    if (enableMode == 0 && !bluetoothEnabled) {
                        homeEKeyPresenter.showBluetoothSettingDialog();
                    } else if (enableMode == 1 && !bluetoothEnabled) {
                        // After the direct enable, the presenter records that it prompted first
                        // and clears dialogShown, so its later Bluetooth handling starts from that
                        // state.
                        BluetoothHelper.enableBluetooth();
                        homeEKeyPresenter.bluetoothPromptedFirst = true;
                        homeEKeyPresenter.dialogShown = false;
                    } else if (homeEKeyPresenter.appMode == 0) {
                        // appMode 0 refreshes with a loading indicator on the stored GIF view.
                        // Every other appMode uses refreshKeyStatus on the same view.
                        homeEKeyPresenter.refreshWithLoading(gifImageView);
                    } else {
                        homeEKeyPresenter.refreshKeyStatus(gifImageView);
                    }
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case casts source and payload to the types its caller supplied. Handlers built for
        // one case must never carry objects meant for another.
        switch (this.caseIndex) {
            case 0:
                // A school row tap only acts while the adapter still holds its activity. The
                // selected school is then looked up from the text shown in the row.
                SchoolListActivity schoolListActivity = ((SchoolListAdapter) this.source).activity;
                if (schoolListActivity != null) {
                    View view2 = ((SchoolItemViewHolder) this.payload).itemView;
                    TextView textView = (TextView) view2.findViewById(R.id.title_text);
                    TextView textView2 = (TextView) view2.findViewById(R.id.message_text);
                    // When e_2.F() returns "en", the school is found by the English name in
                    // title_text. Otherwise it is found by the Chinese name in message_text. So
                    // the row's two TextViews must hold exactly the names stored in
                    // accountDatabase.
                    ServerConfig accountInfo = e_2.F().equals("en")
                            ? schoolListActivity.accountDatabase.findSchoolByEnglishName(textView.getText().toString())
                            : schoolListActivity.accountDatabase.findSchoolByChineseName(textView2.getText().toString());
                    // The progress bar is made visible (0 is View.VISIBLE) before the request is
                    // queued. Hiding it is left to the response callbacks.
                    schoolListActivity.progressBar.setVisibility(0);
                    JSONObject requestJson = AppUtils.createBaseRequest(schoolListActivity.listHelper);
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // The base request from AppUtils is extended with the GetSSOConfig method
                        // and wrapped under eClassRequest. A JSONException is only printed, and
                        // the request is still queued with whatever fields were already set.
                        requestJson.put("RequestMethod", "GetSSOConfig");
                        requestJson.put("APIKey", "YOUR_API_KEY");
                        jSONObject.put("eClassRequest", requestJson);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    jSONObject.toString();
                    String ssoUrl = accountInfo.baseUrl + "eclassappapi/index.php";
                    // The two listeners receive the chosen school's ServerConfig together with the
                    // activity, so the response is handled against the school picked in this tap.
                    JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(ssoUrl, jSONObject, new r0_2(schoolListActivity, accountInfo, 12, false), new DatabaseManager(schoolListActivity, accountInfo, 13, false), 0);
                    jsonBodyRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
                    AppUtils.addToRequestQueue(schoolListActivity.app, jsonBodyRequest);
                }
                break;
            case 1:
                // Album grid tap: the tapped Album is passed to the adapter's selection listener,
                // and nothing happens when no listener is attached.
                SelectionListener selectionListener = ((PhotoAlbumAdapter) this.source).listener;
                if (selectionListener != null) {
                    selectionListener.onItemSelected((Album) this.payload);
                }
                break;
            case 2:
                DC2EditAlbumActivity dC2EditAlbumActivity = (DC2EditAlbumActivity) this.source;
                // Confirm-delete handler for DC2EditAlbumActivity. The payload Dialog is dismissed
                // after either path, and also when the selection is empty, in which case nothing
                // else changes.
                ArrayList arrayList = dC2EditAlbumActivity.photoAdapter.selectedPhotos;
                if (arrayList.size() > 0) {
                    // In create mode the album exists only on the device, so the selected photos
                    // are removed locally instead of on the server.
                    if (dC2EditAlbumActivity.isCreateMode) {
                        for (int index = 0; index < arrayList.size(); index++) {
                            dC2EditAlbumActivity.photos.remove(arrayList.get(index));
                        }
                        PhotoGridAdapter photoAdapter = dC2EditAlbumActivity.photoAdapter;
                        // Selection is cleared and edit mode turned off before the grid is
                        // refreshed, so the redraw shows no checked items. The empty layout is
                        // hidden (8 is View.GONE).
                        photoAdapter.selectedPhotos = new ArrayList<>();
                        photoAdapter.editable = Boolean.FALSE;
                        dC2EditAlbumActivity.emptyLayout.setVisibility(8);
                        dC2EditAlbumActivity.photoAdapter.notifyDataSetChanged();
                        // photos is reassigned from the adapter's list after the removals and the
                        // refresh, and that list is what gets returned.
                        dC2EditAlbumActivity.photos = dC2EditAlbumActivity.photoAdapter.photos;
                        Intent intent = new Intent();
                        intent.putExtra("tempPhotos", dC2EditAlbumActivity.photos);
                        // The remaining photos are returned to the caller as "tempPhotos" with
                        // RESULT_OK (-1), and the activity closes.
                        dC2EditAlbumActivity.setResult(-1, intent);
                        dC2EditAlbumActivity.finish();
                    } else {
                        // For an album stored on the server, only the media ids (idB) of the
                        // selected items are sent. For example, selected items with idB 5 and 9
                        // give MediaIDList [5, 9].
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            arrayList2.add(Integer.valueOf(((ParcelableLesson) it.next()).idB));
                        }
                        String deleteUrl = dC2EditAlbumActivity.accountInfo.baseUrl + "eclassappapi/index.php";
                        // UserID comes from the API client's user count field, and the session id
                        // is looked up from the activity's app account id.
                        int userId = dC2EditAlbumActivity.eClassApiClient.user.count;
                        String sessionId = MyApplication.getSessionId(dC2EditAlbumActivity.appAccountId, dC2EditAlbumActivity);
                        int albumId = dC2EditAlbumActivity.albumId;
                        JSONObject jSONObject2 = new JSONObject();
                        try {
                            JSONObject jSONObject3 = new JSONObject();
                            jSONObject3.put("UserID", userId);
                            jSONObject3.put("AlbumID", albumId);
                            JSONArray jSONArray = new JSONArray();
                            Iterator it2 = arrayList2.iterator();
                            while (it2.hasNext()) {
                                jSONArray.put(((Integer) it2.next()).intValue());
                            }
                            // The id list is copied into a JSONArray in selection order, and the
                            // body is nested as eClassRequest → {Request, SessionID,
                            // RequestMethod}.
                            jSONObject3.put("MediaIDList", jSONArray);
                            JSONObject requestJson2 = new JSONObject();
                            requestJson2.put("Request", jSONObject3);
                            requestJson2.put("SessionID", sessionId);
                            requestJson2.put("RequestMethod", "DigitalChannelDeleteAlbumMedia");
                            jSONObject2.put("eClassRequest", requestJson2);
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                        jSONObject2.toString();
                        // The success listener gets the same id list that was sent, so it can
                        // match the deleted media. The error listener is an ActionDispatcher with
                        // action 2 bound to the activity.
                        JsonBodyRequest jsonBodyRequest2 = new JsonBodyRequest(deleteUrl, jSONObject2, new DatabaseManager(dC2EditAlbumActivity, arrayList2, 18, false), new ActionDispatcher(2, dC2EditAlbumActivity), 0);
                        // This request and the highlight deletion in case 5 give their retry
                        // policies 60000, where the SSO lookup in case 0 gives 20000.
                        jsonBodyRequest2.retryPolicy = new L1.e_2(1.0f, 60000, 1);
                        AppUtils.addToRequestQueue(dC2EditAlbumActivity.app, jsonBodyRequest2);
                    }
                }
                ((Dialog) this.payload).dismiss();
                break;
            case 3:
                // Grid item tap in the album editor: the adapter's callback target must be a
                // DC2EditAlbumActivity, and nothing happens when no callback is set.
                TaggedCallback taggedCallback = ((PhotoGridAdapter) this.source).selectionListener;
                if (taggedCallback != null) {
                    DC2EditAlbumActivity dC2EditAlbumActivity2 = (DC2EditAlbumActivity) taggedCallback.target;
                    Dialog dialog = new Dialog(dC2EditAlbumActivity2);
                    // The dialog has no title bar (feature 1 is FEATURE_NO_TITLE) and is not
                    // cancelable, so Back and outside taps do not close it. The close image set up
                    // below is the way out.
                    dialog.requestWindowFeature(1);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.ek_dialog_album);
                    // A ColorDrawable of 0 makes the window background fully transparent, leaving
                    // only the layout's own content visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    RoundedFadeInNetworkImageView roundedFadeInNetworkImageView = (RoundedFadeInNetworkImageView) dialog.findViewById(R.id.photo);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.local_photo);
                    PlayerView playerView = (PlayerView) dialog.findViewById(R.id.playerView);
                    ImageView imageView2 = (ImageView) dialog.findViewById(R.id.play_btn);
                    // The tapped media item is the payload. Its location field doubles as the
                    // media type, "Photo" or anything else for video.
                    ParcelableLesson parcelableLesson = (ParcelableLesson) this.payload;
                    String str = parcelableLesson.location;
                    // A missing type is inferred from the name and written back to the item, so
                    // later taps skip this step. "clip.mov" or "a_mp4_b" become Video because
                    // contains matches anywhere. "a.jpg" and a null name become Photo.
                    if (str == null) {
                        String str2 = parcelableLesson.name;
                        if (str2 != null && (str2.contains("mp4") || parcelableLesson.name.contains("mov"))) {
                            parcelableLesson.location = "Video";
                        } else {
                            parcelableLesson.location = "Photo";
                        }
                        str = parcelableLesson.location;
                    }
                    // Photo mode shows only the network image view. The local image view, player
                    // and play button are hidden.
                    if (str.equals("Photo")) {
                        roundedFadeInNetworkImageView.setVisibility(0);
                        imageView.setVisibility(8);
                        playerView.setVisibility(8);
                        imageView2.setVisibility(8);
                        String photoPath;
                        // Outside create mode the name is a server-relative path appended to the
                        // account base URL. In create mode the name is used as a local file path.
                        if (!dC2EditAlbumActivity2.isCreateMode) {
                            photoPath = dC2EditAlbumActivity2.accountInfo.baseUrl + parcelableLesson.name;
                        } else {
                            photoPath = parcelableLesson.name;
                        }
                        // Saved photos load through the network image view and the activity's
                        // request manager. Create-mode photos are decoded from the local file into
                        // the plain image view, which was hidden just above.
                        if (!dC2EditAlbumActivity2.isCreateMode) {
                            roundedFadeInNetworkImageView.setImageUrl(photoPath, dC2EditAlbumActivity2.requestManager);
                        } else {
                            Uri uriFromFile = Uri.fromFile(new File(photoPath));
                            // The stream is opened through the content resolver from a file Uri
                            // and closed by try-with-resources. An IOException is only printed and
                            // leaves the view empty.
                            try (InputStream inputStream = dC2EditAlbumActivity2.app.getContentResolver().openInputStream(uriFromFile)) {
                                imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                            } catch (IOException e4) {
                                e4.printStackTrace();
                            }
                        }
                    } else {
                        // Any type other than "Photo" shows the player view and its play button
                        // and hides both image views.
                        roundedFadeInNetworkImageView.setVisibility(8);
                        imageView.setVisibility(8);
                        playerView.setVisibility(0);
                        imageView2.setVisibility(0);
                        // A new player is built on every tap and attached to this dialog's
                        // PlayerView.
                        m_2 playerBuilder = new m_2(dC2EditAlbumActivity2.app);
                        playerBuilder.b(new q_2(dC2EditAlbumActivity2.app));
                        A_2 player = playerBuilder.a();
                        playerView.setPlayer(player);
                        player.t(y_2.a(dC2EditAlbumActivity2.isCreateMode && !parcelableLesson.name.startsWith("https://") ? Uri.fromFile(new File(parcelableLesson.name)) : Uri.parse(parcelableLesson.name.startsWith("https://") ? parcelableLesson.name : dC2EditAlbumActivity2.accountInfo.baseUrl + parcelableLesson.name)));
                        player.T();
                        // The play button toggles playback on the same player instance that the
                        // event listener below watches, with mode 0 for this screen.
                        imageView2.setOnClickListener(new ToggleClickListener(player, 0));
                        PlayerEventListener playerEventListener = new PlayerEventListener(dC2EditAlbumActivity2, imageView2, player, 0);
                        player.l.a(playerEventListener);
                    }
                    ImageView imageView3 = (ImageView) dialog.findViewById(R.id.closeimg);
                    // The close icon dismisses this dialog through DialogDismissListener. Its
                    // drawable is set here rather than taken from the layout.
                    imageView3.setOnClickListener(new DialogDismissListener(dialog, 0));
                    imageView3.setImageDrawable(dC2EditAlbumActivity2.getDrawable(R.drawable.ek_photo_picker_close_ic));
                    dialog.show();
                }
                break;
            case 4:
                // The adapter's host must be an AlbumPhotosFragment for this case. A null host
                // ignores the tap.
                AlbumPhotosFragment albumPhotosFragment = (AlbumPhotosFragment) ((MediaListAdapter) this.source).host;
                if (albumPhotosFragment != null) {
                    AlbumFragment albumFragment = new AlbumFragment();
                    // Before the fragment is created, the host's photoList is posted to the
                    // ObservableViewModel fetched for the host, and the new fragment gets only ids
                    // and flags through its arguments.
                    Bundle bundle = new Bundle();
                    ((ObservableViewModel) new z4.k_2(albumPhotosFragment.D0()).y(ObservableViewModel.class)).postValue(albumPhotosFragment.photoList);
                    bundle.putInt("AppAccountID", albumPhotosFragment.accountId);
                    bundle.putInt("AppTeacherID", albumPhotosFragment.teacherId);
                    // The bundle carries the type value 5 and the tapped Album's id along with the
                    // account and teacher ids.
                    bundle.putInt("type", 5);
                    bundle.putInt("AlbumID", ((Album) this.payload).albumId);
                    albumFragment.I0(bundle);
                    // The transaction is built on the host activity's fragment manager and targets
                    // dc2_edit_highlight_container, the same container case 8 uses.
                    FragmentManager fragmentManager = albumPhotosFragment.R().k();
                    BackStackRecord transaction = new BackStackRecord(fragmentManager);
                    transaction.i(R.id.dc2_edit_highlight_container, albumFragment, null);
                    transaction.c();
                    transaction.e(false);
                }
                break;
            case 5:
                EditHighlightFragment editHighlightFragment = (EditHighlightFragment) this.source;
                // Confirm-delete for a highlight. The highlight id is read from the fragment's
                // state rather than from the tapped view.
                int highlightId = editHighlightFragment.highlightId;
                String highlightUrl = editHighlightFragment.userInfo.baseUrl + "eclassappapi/index.php";
                // A new TeacherDao is created per tap to look up the teacher record, and its count
                // field supplies the id sent as UserID.
                int teacherId = new app.database.TeacherDao(editHighlightFragment.R()).findTeacher(editHighlightFragment.teacherId).count;
                // The session id is read using the fragment's account id and the host activity's
                // application context.
                String sessionId2 = MyApplication.getSessionId(editHighlightFragment.accountId, editHighlightFragment.R().getApplicationContext());
                JSONObject jSONObject4 = new JSONObject();
                try {
                    JSONObject jSONObject5 = new JSONObject();
                    jSONObject5.put("UserID", teacherId);
                    jSONObject5.put("HighlightID", highlightId);
                    JSONObject requestJson3 = new JSONObject();
                    requestJson3.put("Request", jSONObject5);
                    requestJson3.put("SessionID", sessionId2);
                    // UserID carries the teacher's school user id, and the request deletes the
                    // highlight identified by highlightId.
                    requestJson3.put("RequestMethod", "DigitalChannelDeleteHighlightList");
                    jSONObject4.put("eClassRequest", requestJson3);
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
                jSONObject4.toString();
                // HighlightCallback handles success for the fragment, and ActionDispatcher action
                // 3 handles errors.
                JsonBodyRequest jsonBodyRequest3 = new JsonBodyRequest(highlightUrl, jSONObject4, new HighlightCallback(editHighlightFragment), new ActionDispatcher(3, editHighlightFragment), 0);
                jsonBodyRequest3.retryPolicy = new L1.e_2(1.0f, 60000, 1);
                // The request is queued on the fragment's app request queue, and then the payload
                // Dialog is dismissed without waiting for the response.
                AppUtils.addToRequestQueue(editHighlightFragment.app, jsonBodyRequest3);
                ((Dialog) this.payload).dismiss();
                break;
            case 6:
                // The adapter's schoolInfo must hold an ActionDispatcher whose target is a
                // DCEditAddAlbumActivity. A null value ignores the tap.
                ActionDispatcher actionDispatcher = (ActionDispatcher) ((MixedItemAdapter) this.source).schoolInfo;
                if (actionDispatcher != null) {
                    // Same dialog layout and no-title, non-cancelable, transparent setup as case
                    // 3, but with a background layout whose colour depends on the media type.
                    DCEditAddAlbumActivity dCEditAddAlbumActivity = (DCEditAddAlbumActivity) actionDispatcher.target;
                    Dialog dialog2 = new Dialog(dCEditAddAlbumActivity);
                    dialog2.requestWindowFeature(1);
                    dialog2.setCancelable(false);
                    dialog2.setContentView(R.layout.ek_dialog_album);
                    dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    RoundedFadeInNetworkImageView roundedFadeInNetworkImageView2 = (RoundedFadeInNetworkImageView) dialog2.findViewById(R.id.photo);
                    PlayerView playerView2 = (PlayerView) dialog2.findViewById(R.id.playerView);
                    ImageView imageView4 = (ImageView) dialog2.findViewById(R.id.play_btn);
                    RelativeLayout relativeLayout = (RelativeLayout) dialog2.findViewById(R.id.allBg);
                    ParcelableLesson parcelableLesson2 = (ParcelableLesson) this.payload;
                    // Here location must already be set. Unlike case 3, no type is inferred, and
                    // any value other than "Photo" is treated as video.
                    if (parcelableLesson2.location.equals("Photo")) {
                        // Photo previews keep a transparent (0) background behind the image.
                        relativeLayout.setBackgroundColor(0);
                        roundedFadeInNetworkImageView2.setVisibility(0);
                        playerView2.setVisibility(8);
                        imageView4.setVisibility(8);
                        String str3;
                        // A flagged item with a non-empty name is a local file. Unflagged items,
                        // or flagged ones with a null or empty name, load from the server.
                        if (parcelableLesson2.flagged && (str3 = parcelableLesson2.name) != null && !str3.isEmpty()) {
                            try {
                                // The stored name is URL-decoded as UTF-8 before use as a path,
                                // for example "/a/my%20pic.jpg" becomes "/a/my pic.jpg".
                                String strDecode = URLDecoder.decode(parcelableLesson2.name, "UTF-8");
                                Uri uriFromFile2 = Uri.fromFile(new File(strDecode));
                                Bitmap bitmap;
                                try (InputStream inputStream = dCEditAddAlbumActivity.app.getContentResolver()
                                        .openInputStream(uriFromFile2)) {
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                }
                                // The bitmap is given to both setLocalImageBitmap and
                                // setImageBitmap. When decoding returns null, nothing is set and
                                // the view stays blank.
                                if (bitmap != null) {
                                    roundedFadeInNetworkImageView2.setLocalImageBitmap(bitmap);
                                    roundedFadeInNetworkImageView2.setImageBitmap(bitmap);
                                } else {
                                }
                            } catch (IOException e6) {
                                e6.getMessage();
                                e6.printStackTrace();
                            }
                        } else {
                            // Server photos use the activity school's base URL plus the item name,
                            // loaded through the activity's data provider.
                            roundedFadeInNetworkImageView2.setImageUrl(dCEditAddAlbumActivity.schoolInfo.baseUrl + parcelableLesson2.name, dCEditAddAlbumActivity.dataProvider);
                        }
                    } else {
                        // Video previews get an opaque black background (-16777216 is 0xFF000000).
                        relativeLayout.setBackgroundColor(-16777216);
                        roundedFadeInNetworkImageView2.setVisibility(8);
                        playerView2.setVisibility(0);
                        imageView4.setVisibility(0);
                        // Unlike case 3, this builder also receives a data source factory created
                        // from the app context before the player is built.
                        m_2 playerBuilder2 = new m_2(dCEditAddAlbumActivity.app);
                        E0.t_2 dataSourceFactory = new E0.t_2(dCEditAddAlbumActivity.app);
                        n0.a_2.i(!playerBuilder2.t);
                        playerBuilder2.e = new B0.o_2(2, dataSourceFactory);
                        playerBuilder2.b(new q_2(dCEditAddAlbumActivity.app));
                        A_2 player2 = playerBuilder2.a();
                        String str4;
                        Uri videoUri;
                        // A flagged item with a non-empty remarkA plays that string as its URI.
                        // Otherwise the URL is the school base URL plus the item's code field, not
                        // its name.
                        if (parcelableLesson2.flagged && (str4 = parcelableLesson2.remarkA) != null && !str4.isEmpty()) {
                            videoUri = Uri.parse(parcelableLesson2.remarkA);
                        } else {
                            videoUri = Uri.parse(dCEditAddAlbumActivity.schoolInfo.baseUrl + parcelableLesson2.code);
                        }
                        player2.t(y_2.a(videoUri));
                        playerView2.setPlayer(player2);
                        player2.T();
                        // The event listener and the toggle both use mode 2 and are bound to this
                        // dialog's player and play button.
                        PlayerEventListener playerEventListener2 = new PlayerEventListener(dCEditAddAlbumActivity, imageView4, player2, 2);
                        player2.l.a(playerEventListener2);
                        imageView4.setOnClickListener(new ToggleClickListener(player2, 2));
                    }
                    ((ImageView) dialog2.findViewById(R.id.closeimg)).setOnClickListener(new DialogDismissListener(dialog2, 2));
                    dialog2.show();
                }
                break;
            case 7:
                PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) this.source;
                // Delete handler for the photo picker: every selected item is removed from photos,
                // and the grid is refreshed before the dialog closes.
                photoPickerFragment.photos.removeAll((ArrayList) photoPickerFragment.photoAdapter.selectedItems);
                photoPickerFragment.photoAdapter.notifyDataSetChanged();
                FragmentActivity hostActivity = photoPickerFragment.R();
                // Only when the host is a DC2AlbumActivity is the static pendingAlbums list
                // replaced, so other hosts keep whatever value it had.
                if (hostActivity instanceof DC2AlbumActivity) {
                    ArrayList arrayList3 = new ArrayList(photoPickerFragment.photos);
                    // The copy drops the element at index 0, so pendingAlbums holds every
                    // remaining photo after the first.
                    arrayList3.remove(0);
                    ArrayList arrayList4 = new ArrayList(arrayList3);
                    DC2AlbumActivity.pendingAlbums = arrayList4;
                }
                // Running the save menu action right after the removal saves the reduced list. The
                // payload Dialog is dismissed afterwards.
                photoPickerFragment.optionsMenu.performIdentifierAction(R.id.ek_menu_save, 0);
                ((Dialog) this.payload).dismiss();
                break;
            case 8:
                // Highlight row tap: the adapter's presenter target must be a
                // HighlightListFragment, and a null presenter ignores the tap.
                TaggedCallback taggedCallback2 = ((PhotoListAdapter) this.source).presenter;
                if (taggedCallback2 != null) {
                    Bundle bundle2 = new Bundle();
                    HighlightListFragment highlightListFragment = (HighlightListFragment) taggedCallback2.target;
                    HashMap map = highlightListFragment.selectedMap;
                    PhotoList photoList = (PhotoList) this.payload;
                    // The row's photos are replaced by the list in selectedMap under the row's id,
                    // so the editor sees the current selection. A missing key leaves photos null.
                    photoList.photos = (ArrayList) map.get(photoList.id);
                    EditHighlightFragment editHighlightFragment2 = new EditHighlightFragment();
                    ((ObservableViewModel) new z4.k_2(highlightListFragment.D0()).y(ObservableViewModel.class)).postValue(photoList);
                    bundle2.putInt("AppAccountID", highlightListFragment.accountId);
                    bundle2.putInt("AppTeacherID", highlightListFragment.teacherId);
                    // The PhotoList travels through the ObservableViewModel, and the bundle
                    // carries only the account and teacher ids.
                    editHighlightFragment2.I0(bundle2);
                    FragmentManager fragmentManager2 = highlightListFragment.R().k();
                    BackStackRecord transaction2 = new BackStackRecord(fragmentManager2);
                    // EditHighlightFragment is placed into dc2_edit_highlight_container through a
                    // transaction on the list fragment's host activity.
                    transaction2.i(R.id.dc2_edit_highlight_container, editHighlightFragment2, null);
                    transaction2.c();
                    transaction2.e(false);
                }
                break;
            case 9:
                AlbumListFragment albumListFragment = (AlbumListFragment) ((MediaListAdapter) this.source).host;
                if (albumListFragment != null) {
                    // Photo tap in an album list: opens DC2ViewPhotoActivity when the adapter host
                    // is an AlbumListFragment.
                    Intent intent2 = new Intent(albumListFragment.R(), DC2ViewPhotoActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("AppAccountID", albumListFragment.accountId);
                    bundle3.putInt("AppTeacherID", albumListFragment.teacherId);
                    // The viewer starts on the tapped item's idB, and it also receives the album
                    // id so it can page through that album.
                    bundle3.putInt("InitialPhotoID", ((ParcelableLesson) this.payload).idB);
                    bundle3.putInt("AppAlbumID", albumListFragment.albumId);
                    intent2.putExtras(bundle3);
                    // The viewer is started from the fragment with 1 as the second argument and no
                    // options bundle.
                    albumListFragment.O0(intent2, 1, null);
                }
                break;
            case 10:
                // Substitution row tap: the holder's current adapter position indexes the
                // fragment's records list.
                int substitutionPosition = ((SubstitutionViewHolder) this.source).getAdapterPosition();
                // A position of -1 means the holder is no longer bound to an item
                // (RecyclerView.NO_POSITION), and the tap is ignored.
                if (substitutionPosition != -1) {
                    DateListFragment dateListFragment = (DateListFragment) this.payload;
                    if (dateListFragment != null) {
                        // The record at the tapped position supplies RecordID and RecordType for
                        // the detail screen.
                        LessonSession lessonSession = (LessonSession) dateListFragment.records.get(substitutionPosition);
                        Objects.toString(lessonSession);
                        Bundle bundle4 = new Bundle();
                        bundle4.putInt("RecordID", lessonSession.recordId);
                        bundle4.putInt("RecordType", lessonSession.recordType);
                        bundle4.putInt("AppTeacherID", dateListFragment.teacherId);
                        bundle4.putInt("AppAccountID", dateListFragment.accountId);
                        // ViewType passes the list fragment's mode string through unchanged, so
                        // the detail screen opens in the same view mode.
                        bundle4.putString("ViewType", dateListFragment.mode);
                        SubstitutionDetailFragment substitutionDetailFragment = new SubstitutionDetailFragment();
                        substitutionDetailFragment.I0(bundle4);
                        FragmentManager fragmentManager3 = dateListFragment.R().k();
                        BackStackRecord transaction3 = new BackStackRecord(fragmentManager3);
                        e_2.U(transaction3);
                        // The detail fragment is added under the tag "SubstitutionContentFragment"
                        // into ek_dc2_content_container, so it can be found later by that tag.
                        transaction3.i(R.id.ek_dc2_content_container, substitutionDetailFragment, "SubstitutionContentFragment");
                        transaction3.c();
                        transaction3.e(false);
                    }
                }
                break;
            case 11:
                MixedItemAdapter mixedItemAdapter2 = (MixedItemAdapter) this.source;
                // Group list tap: acts only when the adapter's callback is a GroupMessageFragment
                // and the row still has a valid position.
                if (((GroupMessageFragment) mixedItemAdapter2.callback) != null) {
                    ListViewHolder listViewHolder = (ListViewHolder) this.payload;
                    if (listViewHolder.getAdapterPosition() != -1) {
                        GroupMessageFragment groupMessageFragment = (GroupMessageFragment) mixedItemAdapter2.callback;
                        int groupPosition = listViewHolder.getAdapterPosition();
                        int sdkInt = Build.VERSION.SDK_INT;
                        // On API 33 and above the conversation opens without any storage
                        // permission check.
                        if (sdkInt >= 33) {
                            groupMessageFragment.showMessagingFragment((MessageGroup) groupMessageFragment.messageList.get(groupPosition), 0);
                        } else if (groupMessageFragment.T().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            // Below API 33 a missing READ_EXTERNAL_STORAGE grant shows a confirm
                            // dialog instead: variant 1 on API 26 to 32, and variant 2 below 26.
                            // For example, API 30 gives dialog 1 and API 24 gives dialog 2.
                            if (sdkInt >= 26) {
                                groupMessageFragment.showConfirmDialog(1);
                            } else {
                                groupMessageFragment.showConfirmDialog(2);
                            }
                        } else {
                            // With the permission granted, the group at the tapped position opens
                            // in the same way as on API 33 and above.
                            groupMessageFragment.showMessagingFragment((MessageGroup) groupMessageFragment.messageList.get(groupPosition), 0);
                        }
                    }
                }
                break;
            case 12:
                ForwardMessageFragment forwardMessageFragment = (ForwardMessageFragment) ((AlbumItemAdapter) this.source).fragment;
                if (forwardMessageFragment != null) {
                    // Forward-target selection: a position outside groupItems, -1 included, ends
                    // the case without changes.
                    int forwardPosition = ((GroupMessageViewHolder) this.payload).getAdapterPosition();
                    if (forwardPosition < 0 || forwardPosition >= forwardMessageFragment.groupItems.size()) {
                        break;
                    }
                    ImageView imageView5 = (ImageView) view.findViewById(R.id.iv_reading_status);
                    MessageGroup messageGroup = (MessageGroup) forwardMessageFragment.groupItems.get(forwardPosition);
                    // Tapping toggles membership in selectedGroups and keeps the group's selected
                    // flag in step: 1 when added, 0 when removed. A second tap on the same group
                    // undoes the first.
                    if (forwardMessageFragment.selectedGroups.contains(messageGroup)) {
                        messageGroup.selected = 0;
                        forwardMessageFragment.selectedGroups.remove(messageGroup);
                    } else {
                        messageGroup.selected = 1;
                        forwardMessageFragment.selectedGroups.add(messageGroup);
                    }
                    // The whole list is redrawn so the row's selection mark reflects the new flag.
                    forwardMessageFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 13:
                GroupMessageSendFragment groupMessageSendFragment = (GroupMessageSendFragment) ((AlbumItemAdapter) this.source).fragment;
                if (groupMessageSendFragment != null) {
                    // Same toggle as case 12, applied to the send screen's groupItems,
                    // selectedGroups and adapter.
                    int sendPosition = ((GroupMessageViewHolder) this.payload).getAdapterPosition();
                    ImageView imageView6 = (ImageView) view.findViewById(R.id.iv_reading_status);
                    // A position outside groupItems, including -1, is ignored.
                    if (sendPosition >= 0 && sendPosition < groupMessageSendFragment.groupItems.size()) {
                        MessageGroup messageGroup2 = (MessageGroup) groupMessageSendFragment.groupItems.get(sendPosition);
                        // The selected flag is set to 1 on add and 0 on remove, so it always
                        // matches whether the group is in selectedGroups after the tap.
                        if (groupMessageSendFragment.selectedGroups.contains(messageGroup2)) {
                            messageGroup2.selected = 0;
                            groupMessageSendFragment.selectedGroups.remove(messageGroup2);
                        } else {
                            messageGroup2.selected = 1;
                            groupMessageSendFragment.selectedGroups.add(messageGroup2);
                        }
                        groupMessageSendFragment.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 14:
                // All voice rows share the one AudioPlayer singleton, so its currentSource decides
                // whether a tap resumes or switches clips.
                AudioPlayer audioPlayer = AudioPlayer.getInstance();
                boolean playing = ((MediaPlayer) audioPlayer.mediaPlayer).isPlaying();
                // source holds this row's data source string, and payload holds the
                // MediaMessageViewHolder whose icon and seek bar are updated.
                String str6 = (String) this.source;
                MediaMessageViewHolder mediaMessageViewHolder = (MediaMessageViewHolder) this.payload;
                // While anything is playing, a tap first pauses it and shows the play icon on this
                // row. If the playing clip is this row's clip, the tap stops there, so it acts as
                // a pause toggle.
                if (playing) {
                    ((MediaPlayer) audioPlayer.mediaPlayer).pause();
                    mediaMessageViewHolder.playImage.setImageResource(R.drawable.ek_play);
                    // Example: clip A playing, tap A pauses and returns. Tap B instead pauses A
                    // and continues below, switching to B.
                    if (str6.equals((String) audioPlayer.currentSource)) {
                        return;
                    }
                }
                try {
                    // Playback resumes from this row's seek bar position, so dragging the bar
                    // while paused sets the start point.
                    int progress = mediaMessageViewHolder.seekBar.getProgress();
                    boolean sameSource = str6.equals((String) audioPlayer.currentSource);
                    MediaPlayer mediaPlayer = (MediaPlayer) audioPlayer.mediaPlayer;
                    // Only a different source resets and reloads the player. prepare runs
                    // synchronously on the click thread before currentSource is updated.
                    if (!sameSource) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(str6);
                        mediaPlayer.prepare();
                        audioPlayer.currentSource = str6;
                    }
                    // The seek runs on every start, including a resume of the same clip, so the
                    // seek bar is the source of truth for the position.
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.start();
                    mediaMessageViewHolder.playImage.setImageResource(R.drawable.ek_pause);
                    // A SyncTask on the shared thread pool is started with the player and this
                    // holder, once per successful start. An IOException from loading is only
                    // printed.
                    new SyncTask((MediaPlayer) audioPlayer.mediaPlayer, mediaMessageViewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
                break;
            case 15:
                // Same play, pause and switch logic as case 14, for a MediaViewHolder whose
                // avatarImage carries the play and pause icons.
                AudioPlayer audioPlayer2 = AudioPlayer.getInstance();
                boolean playing2 = ((MediaPlayer) audioPlayer2.mediaPlayer).isPlaying();
                String str7 = (String) this.source;
                MediaViewHolder mediaViewHolder = (MediaViewHolder) this.payload;
                if (playing2) {
                    ((MediaPlayer) audioPlayer2.mediaPlayer).pause();
                    mediaViewHolder.avatarImage.setImageResource(R.drawable.ek_play);
                    if (str7.equals((String) audioPlayer2.currentSource)) {
                        return;
                    }
                }
                try {
                    // The start position comes from this holder's seek bar, and a different source
                    // triggers reset, setDataSource and prepare before the seek.
                    int progress2 = mediaViewHolder.seekBar.getProgress();
                    boolean sameSource2 = str7.equals((String) audioPlayer2.currentSource);
                    MediaPlayer mediaPlayer2 = (MediaPlayer) audioPlayer2.mediaPlayer;
                    if (!sameSource2) {
                        mediaPlayer2.reset();
                        mediaPlayer2.setDataSource(str7);
                        mediaPlayer2.prepare();
                        audioPlayer2.currentSource = str7;
                    }
                    mediaPlayer2.seekTo(progress2);
                    mediaPlayer2.start();
                    mediaViewHolder.avatarImage.setImageResource(R.drawable.ek_pause);
                    new SyncTask((MediaPlayer) audioPlayer2.mediaPlayer, mediaViewHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
                break;
            case 16:
                // Index tap: the holder's adapter position is passed to the listener as-is,
                // including -1 when the holder is no longer bound.
                int indexPosition = ((SimpleTextViewHolder) this.source).getAdapterPosition();
                ((ChatIndexListener) this.payload).onIndexChanged(indexPosition);
                break;
            case 17:
                // The date from Y6.b_2.b() is used for the adapter's selection, the calendar view
                // and the event load, so all three hold the same value.
                Y6.b_2 today = Y6.b_2.b();
                CalendarSectionAdapter calendarSectionAdapter = (CalendarSectionAdapter) this.source;
                // The adapter keeps the date as selectedDate, and the calendar view is both
                // selected and moved to show that date.
                calendarSectionAdapter.selectedDate = today;
                CalendarViewHolder calendarViewHolder = (CalendarViewHolder) this.payload;
                calendarViewHolder.calendarView.setSelectedDate(today);
                calendarViewHolder.calendarView.setCurrentDate(today);
                // The home fragment is updated only when the adapter has a menu handler. Without
                // one, only the calendar view changes.
                SyncResultListener syncResultListener = calendarSectionAdapter.menuHandler;
                if (syncResultListener != null) {
                    HomeFragment homeFragment = syncResultListener.host;
                    // The calendar section is called with true before events for the date are
                    // loaded.
                    homeFragment.calendarSection.i(true);
                    homeFragment.loadCalendarEvents(today);
                }
                break;
            case 18:
                // The eKey flow is kept in its own method, and the clicked view is passed along.
                onEKeyClick(view);
                break;
            // Every index not handled above lands here, so source must be an EventListAdapter and
            // payload a BaseLesson.
            default:
                ResultParseListener resultParseListener = ((EventListAdapter) this.source).pickerHelper;
                // The tap is ignored when the adapter has no picker helper or its home fragment is
                // no longer attached to a MainActivity.
                if (resultParseListener != null) {
                    HomeFragment homeFragment2 = resultParseListener.host;
                    MainActivity mainActivity = (MainActivity) homeFragment2.R();
                    if (mainActivity != null) {
                        BaseLesson baseLesson = (BaseLesson) this.payload;
                        // kind selects the screen: 0 switches to section 1 only, 1 opens school
                        // news, 2 opens a circular, 7 opens a notice, and any other kind does
                        // nothing.
                        int kind = baseLesson.kind;
                        if (kind == 0) {
                            mainActivity.switchFragment(1, 0);
                        } else if (kind != 1) {
                            if (kind != 2) {
                                // Notice items are cast to Notice. The sign URL gets "&parLang="
                                // plus e_2.F() appended, which assumes signUrl already contains a
                                // query string.
                                if (kind == 7) {
                                    mainActivity.switchFragment(8, 0);
                                    NoticeWebFragment noticeWebFragment = new NoticeWebFragment();
                                    Notice notice = (Notice) baseLesson;
                                    Bundle bundle5 = new Bundle();
                                    // AppNoticeID comes from the notice's count field, and the
                                    // account and teacher ids come from the home fragment.
                                    bundle5.putString("SignURL", notice.signUrl + "&parLang=" + e_2.F());
                                    bundle5.putInt("AppNoticeID", notice.count);
                                    bundle5.putInt("AppAccountID", homeFragment2.appAccountId);
                                    bundle5.putInt("AppTeacherID", homeFragment2.appTeacherId);
                                    noticeWebFragment.I0(bundle5);
                                    // Unlike kinds 1 and 2, this transaction goes through the
                                    // fragment's activity, which is the same MainActivity cast
                                    // above, and it adds the fragment without a tag.
                                    FragmentManager fragmentManager4 = homeFragment2.R().k();
                                    BackStackRecord transaction4 = new BackStackRecord(fragmentManager4);
                                    e_2.U(transaction4);
                                    transaction4.i(R.id.ek_dc2_content_container, noticeWebFragment, null);
                                    transaction4.c();
                                    transaction4.e(false);
                                }
                            } else {
                                // Circular items are cast to Circular and open the web fragment
                                // from app.fragments under the tag "eNoticeWebViewFragment".
                                mainActivity.switchFragment(4, 0);
                                app.fragments.NoticeWebFragment eNoticeWebFragment = new app.fragments.NoticeWebFragment();
                                // The time parameter is in whole seconds, for example 12345678 ms
                                // gives "12345", and it changes on every tap.
                                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
                                Bundle bundle6 = new Bundle();
                                // The URL has parLang, time and role=s appended in that order
                                // after the circular's signUrl.
                                bundle6.putString("SignURL", ((Circular) baseLesson).signUrl + "&parLang=" + e_2.F() + "&time=" + timestamp + "&role=s");
                                bundle6.putInt("AppNoticeID", baseLesson.count);
                                bundle6.putInt("AppAccountID", homeFragment2.appAccountId);
                                bundle6.putInt("AppTeacherID", homeFragment2.appTeacherId);
                                eNoticeWebFragment.I0(bundle6);
                                FragmentManager fragmentManager5 = mainActivity.k();
                                BackStackRecord transaction5 = new BackStackRecord(fragmentManager5);
                                e_2.U(transaction5);
                                transaction5.i(R.id.ek_dc2_content_container, eNoticeWebFragment, "eNoticeWebViewFragment");
                                transaction5.c();
                                transaction5.e(false);
                            }
                        } else {
                            // School news items are cast to LessonEntry, and their location field
                            // is used as the content URL.
                            mainActivity.switchFragment(6, 0);
                            SchoolNewsDetailFragment schoolNewsDetailFragment = new SchoolNewsDetailFragment();
                            Bundle bundle7 = new Bundle();
                            LessonEntry lessonEntry = (LessonEntry) baseLesson;
                            // contentURL gets "&parLang=" plus e_2.F(), and the entry's remarks
                            // field is passed as CURRENTTARGET.
                            bundle7.putString("contentURL", lessonEntry.location + "&parLang=" + e_2.F());
                            bundle7.putString("CURRENTTARGET", lessonEntry.remarks);
                            bundle7.putInt("AppNoticeID", baseLesson.count);
                            bundle7.putInt("AppAccountID", homeFragment2.appAccountId);
                            bundle7.putInt("AppTeacherID", homeFragment2.appTeacherId);
                            schoolNewsDetailFragment.I0(bundle7);
                            FragmentManager fragmentManager6 = mainActivity.k();
                            BackStackRecord transaction6 = new BackStackRecord(fragmentManager6);
                            e_2.U(transaction6);
                            // The news fragment is placed in ek_dc2_content_container under the
                            // tag "AnnouncementWebViewFragment".
                            transaction6.i(R.id.ek_dc2_content_container, schoolNewsDetailFragment, "AnnouncementWebViewFragment");
                            transaction6.c();
                            transaction6.e(false);
                        }
                    }
                }
                break;
        }
    }
}
