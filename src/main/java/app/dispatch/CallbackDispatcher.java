/*
 * Routes response, error, data-change, search and chat-box callbacks to one of many screens,
 * chosen by the integer kind given to the constructor together with a target object. Each callback
 * switches on kind and casts target to the type that kind expects, so the pair must match or the
 * cast throws ClassCastException. Chat-box callbacks treat kind 27 as an attachment preview
 * screen, where only onSendText acts, and every other kind as a chat screen. onResponse handles
 * kinds 0, 1, 4, 9 and 14 and sends every other kind to a substitution detail screen. Its branches
 * parse JSON, then update the local encrypted database, views or activity results, and report back
 * through callbacks stored on the target.
 */
package app.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.attendance.MonthFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cache.ModelCache;
import app.chatbox.ChatBoxListener;
import app.tasks.PermissionChecker;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.dispatch2.TaggedDelegate;
import app.ekey.EKeyListFragment;
import app.ekey.EKeyPeriodFragment;
import app.listeners.TaggedClickListener;
import app.dialog.ActionClickListener;
import media.ImageRequest;
import app.groupmessage.AttachmentPickerDialog;
import app.groupmessage.LocalizedLabel;
import app.groupmessage.GroupInfoFragment;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.MessageAttachmentFragment;
import app.groupmessage.ChatFragment;
import app.model.Album;
import app.model.PhotoList;
import app.model.AlbumGroup;
import app.model.EkeyPeriodDetail;
import app.model.EkeyPeriodGroup;
import app.model.EkeyPeriodSlot;
import app.model.LessonSession;
import app.model.PermissionHelper;
import app.model.SchoolEvent;
import app.model.SettingsItem;
import L1.m_2;
import L1.n_2;
import L1.o_2;
import app.notice2.NoticeListFragment;
import app.notice2.NoticeTabsFragment;
import app.fragments.PageListFragment;
import app.parser.ResponseParser;
import app.calendar2.SubstitutionDetailFragment;
import app.appkey.SyncTask;
import app.background.BackgroundTask;
import app.temperature.TemperatureRecordFragment;
import builders.BuilderFactory;
import androidx.appcompat.widget.SearchView;

public final class CallbackDispatcher implements n_2, Observer, m_2, SearchView.OnQueryTextListener, ChatBoxListener {
    /**
     * Picks the branch each callback runs, and so the concrete type that target is cast to; it is
     * fixed at construction.
     */
    public final int kind;
    /**
     * The object the callbacks act on; its runtime type must agree with kind, and it may also be
     * reassigned from outside because the field is public.
     */
    public Object target;

    private final void clearSelection() {
    }

    private final void resetState() {
    }

    private final void onHidden() {
    }

    private final void onStopped() {
    }

    private final void onCleared() {
    }

    private final void onSucceeded(String str) {
    }

    private final void onFailed(String str) {
    }

    /**
     * Stores the pair without checking that they agree, so a mismatch shows up only when a
     * callback later casts target.
     */
    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onAttachClick() {
        // Kind 27 is the attachment preview screen, which has no attach button of its own, so only
        // chat screens open the picker.
        switch (this.kind) {
            case 27:
                break;
            default:
                AttachmentPickerDialog attachOptionsSheet = new AttachmentPickerDialog();
                // The picker's choices come back through a ModelCache tagged 6 that is handed this
                // dispatcher, which keeps the chat fragment reachable from that handler.
                attachOptionsSheet.callback = new ModelCache(6, this);
                attachOptionsSheet.S0(((ChatFragment) this.target).R().k(), null);
                break;
        }
    }

    @Override
    public void onRecordCancel() {
        // Abandons a voice recording: when the permission check returns 0 it stops the recorder
        // and removes the partial file, so nothing is sent; a null audioPath leaves nothing to
        // delete.
        switch (this.kind) {
            case 27:
                break;
            default:
                ChatFragment messagingFragment = (ChatFragment) this.target;
                if (PermissionChecker.check(messagingFragment.R(), "android.permission.RECORD_AUDIO") == 0) {
                    messagingFragment.audioRecorder.stopRecording();
                    String str = messagingFragment.audioPath;
                    // audioPath stays null when starting the recording failed, which this null
                    // check covers before a File is built.
                    if (str != null) {
                        File file = new File(str);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onEmojiToggle() {
        // Switches between the soft keyboard and the media panel, using inputFocused as the state
        // flag and mirroring it into chatBox.panelShown.
        switch (this.kind) {
            case 27:
                break;
            default:
                ChatFragment messagingFragment = (ChatFragment) this.target;
                // True means the panel is showing, so this branch hides it and brings the keyboard
                // back; the else branch does the reverse.
                if (messagingFragment.inputFocused) {
                    messagingFragment.inputFocused = Boolean.FALSE;
                    messagingFragment.chatBox.panelShown = false;
                    // Focus is requested first so that getCurrentFocus below returns the input
                    // field and the keyboard opens for it.
                    messagingFragment.chatBox.inputField.requestFocus();
                    Context context = messagingFragment.R();
                    View currentFocus = messagingFragment.R().getCurrentFocus();
                    // showSoftInput needs a focused view; with none focused the keyboard is simply
                    // not requested.
                    if (currentFocus != null) {
                        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(currentFocus, 0);
                    }
                    messagingFragment.mediaPanel.animate().alpha(0.0f);
                    // Visibility 8 (GONE) is set right after the fade starts, so the panel
                    // disappears at once instead of waiting for the animation.
                    messagingFragment.mediaPanel.setVisibility(8);
                } else {
                    messagingFragment.inputFocused = Boolean.TRUE;
                    messagingFragment.chatBox.panelShown = true;
                    PermissionHelper.hideKeyboard(messagingFragment.R(), messagingFragment.R().getCurrentFocus());
                    // The panel is made visible (0) before the alpha animation so the fade-in can
                    // actually be seen.
                    messagingFragment.mediaPanel.setVisibility(0);
                    messagingFragment.mediaPanel.animate().alpha(1.0f);
                }

                break;
        }
    }

    @Override
    public void onSendText(String text) {
        // Kind 27 returns the previewed image and its caption to the image activity; other kinds
        // send the text into the chat.
        switch (this.kind) {
            case 27: {
                MessageAttachmentFragment messageAttachmentFragment = (MessageAttachmentFragment) this.target;
                View currentFocus = messageAttachmentFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) messageAttachmentFragment.R().getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Camera captures are written out first so that attachmentPath points at a saved
                // file before it is returned; other sources already have a file.
                if (messageAttachmentFragment.attachmentSource.equals("Camera")) {
                    messageAttachmentFragment.saveImage(Boolean.FALSE);
                }
                LocalizedLabel attachmentHost = messageAttachmentFragment.listener;
                String attachmentPath = messageAttachmentFragment.attachmentPath;
                // The listener must be the GroupMessageImageActivity itself; the getClass call
                // then throws NullPointerException when no listener is attached, before any result
                // is built.
                Activity activity = (GroupMessageImageActivity) attachmentHost;
                activity.getClass();
                Intent intent = new Intent();
                intent.putExtra("photoPath", attachmentPath);
                intent.putExtra("photoText", text);
                // Result code -1 is Activity.RESULT_OK, with photoPath and photoText as the extras
                // the caller reads.
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            default: {
                ChatFragment messagingFragment = (ChatFragment) this.target;
                // A replyMessageId of -1 means no message is being replied to; otherwise the reply
                // fields are staged and sendReply reads them.
                if (messagingFragment.replyMessageId != -1) {
                    messagingFragment.pendingSendType = "T";
                    messagingFragment.pendingGroupInfoUpdate = messagingFragment.replyGroupId;
                    // Text is trimmed in both paths, so input such as "  hi  " is sent as "hi".
                    messagingFragment.replyFileName = text.trim();
                    messagingFragment.sendReply();
                } else {
                    messagingFragment.sendTextMessage(text.trim());
                }

                return;
            }
        }
    }

    @Override
    public void onTextChanged(String str) {
        int currentKind = this.kind;
    }

    @Override
    public void onResponse(Object obj) {
        // Each kind handles the response for a different screen; every branch returns on its own,
        // so nothing falls through.
        switch (this.kind) {
            case 0: {
                // Kind 0 refreshes the teacher's whole digital channel library: it wipes the
                // cached categories, albums and photos and rebuilds them from the response.
                boolean skipCategories = false;
                JSONObject jsonResponse = (JSONObject) obj;
                DigitalChannelApiClient attendanceHolder = (DigitalChannelApiClient) this.target;
                ApiClient apiClient = attendanceHolder.cipher;
                MessageDatabase messageDatabase = attendanceHolder.volley;
                JSONObject response = apiClient.parseResponse(jsonResponse);
                boolean isSchoolTypeK = attendanceHolder.school.schoolType.equals("K");
                AppSettings appSettings = new AppSettings(attendanceHolder.app);
                SettingsItem settingsItem = attendanceHolder.user;
                String channelsSetting = appSettings.getSetting(settingsItem.id, "DigitalChannelsEnable");
                // Only the exact setting "1" enables channels; a null or any other stored value
                // counts as disabled.
                int channelsEnabled = (channelsSetting == null || !channelsSetting.equals("1")) ? 0 : 1;
                try {
                    // Every failure path, whether the result flag is not "Y", an Error key, or a
                    // JSON exception, reports through onPhotoRemoved on the pending callback, and
                    // success reports through onPhotoAdded.
                    if (!response.getString("ReturnResult").equals("Y")) {
                        Object pendingResponse = attendanceHolder.pendingResponse;
                        if (pendingResponse != null) {
                            ((AlbumCallback) pendingResponse).onPhotoRemoved();
                        }
                        return;
                    }
                    JSONObject result = response.getJSONObject("Result");
                    if (result.has("Error")) {
                        Object pendingResponse = attendanceHolder.pendingResponse;
                        if (pendingResponse != null) {
                            ((AlbumCallback) pendingResponse).onPhotoRemoved();
                        }
                        return;
                    }
                    int categoryTeacherId = settingsItem.id;
                    // Each delete reopens the database with its encryption key and releases the
                    // session right after, so the three tables are cleared in separate sessions.
                    messageDatabase.openDatabase(messageDatabase.encryptionKey);
                    SQLiteDatabase database = messageDatabase.database;
                    database.delete("dc2_category", "AppTeacherID = " + categoryTeacherId, null);
                    MessageDatabase.releaseSession();
                    int albumTeacherId = settingsItem.id;
                    messageDatabase.openDatabase(messageDatabase.encryptionKey);
                    // Favourite and recommended albums survive the wipe because they hold photos
                    // the teacher picked, and they are reused as targets below.
                    messageDatabase.database.delete("dc2_album", "AppTeacherID = " + albumTeacherId + " AND IsFavoriteAlbum = 0 AND IsRecommendedAlbum = 0", null);
                    MessageDatabase.releaseSession();
                    int photoTeacherId = settingsItem.id;
                    messageDatabase.openDatabase(messageDatabase.encryptionKey);
                    messageDatabase.database.delete("dc2_photo", "AppTeacherID = " + photoTeacherId, null);
                    MessageDatabase.releaseSession();
                    // CategoryList and PhotoTypeList are optional and become null; AlbumList and
                    // PhotoList are required, and a missing one throws after the deletes, so the
                    // tables stay empty and failure is reported.
                    JSONArray categoryList = result.has("CategoryList") ? result.getJSONArray("CategoryList") : null;
                    JSONArray albumList = result.getJSONArray("AlbumList");
                    JSONArray photoList = result.getJSONArray("PhotoList");
                    JSONObject photoTypeList = result.has("PhotoTypeList") ? result.getJSONObject("PhotoTypeList") : null;
                    // Both special albums are created if absent, so the lookups that follow return
                    // rows whose local ids can be given to the photo parser.
                    messageDatabase.ensureFavoriteAlbum(settingsItem.id);
                    messageDatabase.ensureRecommendedAlbum(settingsItem.id);
                    Album favoriteAlbum = messageDatabase.getFavoriteAlbum(settingsItem.id);
                    Album recommendedAlbum = messageDatabase.getRecommendedAlbum(settingsItem.id);
                    int favoriteAlbumId = favoriteAlbum.id;
                    int recommendedAlbumId = recommendedAlbum.id;
                    ResponseParser responseParser = attendanceHolder.encryptor;
                    HashMap categoryIds = null;
                    // Categories are not stored for type "K" schools without digital channels
                    if (isSchoolTypeK && channelsEnabled == 0) {
                        // With categories skipped, categoryIds stays null and parseAlbums receives
                        // the flag, so albums are stored without a category link.
                        skipCategories = true;
                    } else {
                        int categoryOwnerId = settingsItem.id;
                        responseParser.getClass();
                        messageDatabase.insertCategories(ResponseParser.parseAlbumCategories(categoryOwnerId, categoryList));
                        ArrayList<AlbumGroup> categories = messageDatabase.getCategories(settingsItem.id);
                        // Maps each server category id to its local row id so albums can point at
                        // local rows; for example, category 12 stored as row 3 gives the entry 12
                        // to 3.
                        categoryIds = new HashMap();
                        for (AlbumGroup albumGroup : categories) {
                            categoryIds.put(albumGroup.categoryId, albumGroup.id);
                        }
                    }
                    int albumOwnerId = settingsItem.id;
                    responseParser.getClass();
                    messageDatabase.insertAlbums(ResponseParser.parseAlbums(albumOwnerId, albumList, categoryIds, skipCategories));
                    // Only regular albums are mapped here; photos for the two special albums are
                    // routed by favoriteAlbumId and recommendedAlbumId instead.
                    ArrayList<Album> unfeaturedAlbums = messageDatabase.getUnfeaturedAlbums(settingsItem.id);
                    HashMap albumIds = new HashMap();
                    for (Album album : unfeaturedAlbums) {
                        int serverId = album.albumId;
                        int localId = album.id;
                        albumIds.put(serverId, localId);
                    }
                    ResponseParser photoParser = attendanceHolder.encryptor;
                    int photoOwnerId = settingsItem.id;
                    photoParser.getClass();
                    messageDatabase.insertPhotos(ResponseParser.parsePhotos(photoOwnerId, photoList, photoTypeList, albumIds, favoriteAlbumId, recommendedAlbumId));
                    Object pendingResponse = attendanceHolder.pendingResponse;
                    if (pendingResponse != null) {
                        ((AlbumCallback) pendingResponse).onPhotoAdded();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Object pendingResponse = attendanceHolder.pendingResponse;
                    if (pendingResponse != null) {
                        ((AlbumCallback) pendingResponse).onPhotoRemoved();
                    }
                    return;
                }
            }
            // Kind 1 saves the album edit screen: on "Y" it commits the adapter's photo order,
            // leaves edit mode, and returns the photos to the caller.
            case 1: {
                JSONObject response = (JSONObject) obj;
                DC2EditAlbumActivity editAlbumActivity = (DC2EditAlbumActivity) this.target;
                try {
                    if (response.has("ReturnResult")) {
                        if (response.getString("ReturnResult").equals("Y")) {
                            // The adapter's list becomes the committed list before it is put into
                            // the result intent as tempPhotos.
                            editAlbumActivity.photos = editAlbumActivity.photoAdapter.photos;
                            editAlbumActivity.photoAdapter.selectedPhotos.clear();
                            editAlbumActivity.photoAdapter.notifyDataSetChanged();
                            // Restores the menu to browsing state: the exit and edit-entry items
                            // are shown while the save and done items are hidden.
                            editAlbumActivity.exitPhotoEditModeMenuItem.setVisible(true);
                            editAlbumActivity.exitPhotoEditModeSave.setVisible(false);
                            editAlbumActivity.enterPhotoEditModeMenu.setVisible(true);
                            editAlbumActivity.exitPhotoEditModeDone.setVisible(false);
                            editAlbumActivity.photoAdapter.setSelectable(Boolean.FALSE);
                            editAlbumActivity.reorderLayout.setVisibility(8);
                            editAlbumActivity.photoAdapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            intent.putExtra("tempPhotos", editAlbumActivity.photos);
                            editAlbumActivity.setResult(-1, intent);
                            editAlbumActivity.finish();
                        } else {
                            DC2EditAlbumActivity.showConfirmDialog(editAlbumActivity);
                            editAlbumActivity.progressBar.setVisibility(8);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    editAlbumActivity.progressBar.setVisibility(8);
                }
                return;
            }
            // Kind 4 loads the highlight list and then runs BackgroundTask 6 with this dispatcher.
            case 4: {
                JSONObject response = (JSONObject) obj;
                HighlightListFragment highlightListFragment = (HighlightListFragment) this.target;
                Objects.toString(response);
                ArrayList tags = MyApplication.tags;
                try {
                    if (response.has("ReturnResult") && response.getString("ReturnResult").equals("Y") && response.has("Result")) {
                        JSONArray highlights = response.getJSONArray("Result");
                        Objects.toString(highlights);
                        // The array is stored on the fragment before the task starts, because the
                        // task is given only this dispatcher and no data.
                        highlightListFragment.highlightArray = highlights;
                        new BackgroundTask(6, this).execute(new String[0]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Kind 9 fills the monthly attendance summary with the eight day counts, each
            // formatted by formatDays.
            case 9: {
                JSONObject jsonResponse = (JSONObject) obj;
                MonthFragment monthFragment = (MonthFragment) this.target;
                try {
                    JSONObject response = monthFragment.apiClient.parseResponse(jsonResponse);
                    response.toString();
                    if (response.getString("ReturnResult").equals("Y")) {
                        JSONObject result = response.getJSONObject("Result");
                        // All eight values are read before any view is set, so a missing key
                        // throws before the first setText and leaves every view unchanged.
                        double totalDays = result.getDouble("total_days");
                        double present = result.getDouble("present");
                        double late = result.getDouble("late");
                        double earlyLeave = result.getDouble("earlyleave");
                        double lateEarlyLeave = result.getDouble("lateearlyleave");
                        double absent = result.getDouble("absent");
                        double outing = result.getDouble("outing");
                        double holiday = result.getDouble("holiday");
                        monthFragment.totalDaysView.setText(MonthFragment.formatDays(monthFragment, totalDays));
                        monthFragment.presentView.setText(MonthFragment.formatDays(monthFragment, present));
                        monthFragment.lateView.setText(MonthFragment.formatDays(monthFragment, late));
                        monthFragment.earlyLeaveView.setText(MonthFragment.formatDays(monthFragment, earlyLeave));
                        monthFragment.lateEarlyLeaveView.setText(MonthFragment.formatDays(monthFragment, lateEarlyLeave));
                        monthFragment.absentView.setText(MonthFragment.formatDays(monthFragment, absent));
                        monthFragment.outingView.setText(MonthFragment.formatDays(monthFragment, outing));
                        monthFragment.holidayView.setText(MonthFragment.formatDays(monthFragment, holiday));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Kind 14 turns the room list into period groups, saves them, and redraws the period
            // screen.
            case 14: {
                JSONObject jsonResponse = (JSONObject) obj;
                EKeyPeriodFragment eKeyPeriodFragment = (EKeyPeriodFragment) this.target;
                JSONObject response = eKeyPeriodFragment.requestQueueHelper.parseResponse(jsonResponse);
                response.toString();
                try {
                    if (response.getString("ReturnResult").equals("Y")) {
                        ArrayList groups = new ArrayList();
                        JSONArray rooms = response.getJSONObject("Result").getJSONArray("Rooms");
                        for (int i = 0; i < rooms.length(); i++) {
                            JSONObject room = rooms.getJSONObject(i);
                            String title = room.getString("Title");
                            String location = room.getString("Location");
                            int periodType = room.getInt("PeriodType");
                            // An empty Location is shown as "--" so the group never displays a
                            // blank place.
                            if (location.equals("")) {
                                location = "--";
                            }
                            EkeyPeriodGroup ekeyPeriodGroup = new EkeyPeriodGroup(title, location);
                            // PeriodType 1 rooms are stored as a group with no slots; any other
                            // type reads Periods into slots and each PeriodTime into details.
                            if (periodType == 1) {
                                groups.add(ekeyPeriodGroup);
                            } else {
                                JSONArray periods = room.getJSONArray("Periods");
                                for (int j = 0; j < periods.length(); j++) {
                                    JSONObject period = periods.getJSONObject(j);
                                    String periodStart = period.getString("PeriodStart");
                                    String periodEnd = period.getString("PeriodEnd");
                                    // For example, a type 2 room with one period that lists two
                                    // PeriodTime entries gives one group holding one slot with two
                                    // details.
                                    EkeyPeriodSlot ekeyPeriodSlot = new EkeyPeriodSlot(periodType, periodStart, periodEnd);
                                    JSONArray periodTimes = period.getJSONArray("PeriodTime");
                                    for (int k = 0; k < periodTimes.length(); k++) {
                                        JSONObject periodTime = periodTimes.getJSONObject(k);
                                        String startDate = periodTime.getString("StartDate");
                                        String startTime = periodTime.getString("StartTime");
                                        String endTime = periodTime.getString("EndTime");
                                        int dateType = periodTime.getInt("DateType");
                                        EkeyPeriodDetail ekeyPeriodDetail = new EkeyPeriodDetail(startDate, startTime, endTime, dateType);
                                        ekeyPeriodSlot.details.add(ekeyPeriodDetail);
                                    }
                                    ekeyPeriodGroup.slots.add(ekeyPeriodSlot);
                                }
                                groups.add(ekeyPeriodGroup);
                            }
                        }
                        // Groups are saved only after the whole list parsed, so a malformed room
                        // throws before anything is written.
                        eKeyPeriodFragment.periodDatabase.saveEkeyPeriods(groups);
                        EKeyPeriodFragment.refreshPeriods(eKeyPeriodFragment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, contentLayout is hidden when items are already listed and
                    // shown when the list is empty.
                    if (eKeyPeriodFragment.dataItems.size() > 0) {
                        eKeyPeriodFragment.contentLayout.setVisibility(8);
                    } else {
                        eKeyPeriodFragment.contentLayout.setVisibility(0);
                    }
                }
                return;
            }
            // Any kind not listed above is treated as the substitution detail screen.
            default: {
                JSONObject jsonResponse = (JSONObject) obj;
                SubstitutionDetailFragment substitutionDetailFragment = (SubstitutionDetailFragment) this.target;
                try {
                    JSONObject response = substitutionDetailFragment.requestEncryptor.parseResponse(jsonResponse);
                    response.toString();
                    JSONArray substitutions = response.getJSONObject("Result").getJSONArray("Substitution");
                    // Only the first Substitution entry is shown, tagged with the screen's
                    // viewType; an empty list keeps the content hidden.
                    if (substitutions.length() > 0) {
                        LessonSession lessonSession = new LessonSession(substitutions.getJSONObject(0));
                        lessonSession.type = substitutionDetailFragment.viewType;
                        substitutionDetailFragment.bindRecord(lessonSession);
                        substitutionDetailFragment.contentLayout.setVisibility(0);
                    }
                    // The loading bar is hidden whether or not a record was found, but it stays
                    // visible if parsing throws.
                    substitutionDetailFragment.loadingBar.setVisibility(8);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public void onPhotoRemovedAction() {
        // Completes a voice recording and sends it, or shows a toast explaining why it was
        // dropped.
        switch (this.kind) {
            case 27:
                break;
            default:
                ChatFragment messagingFragment = (ChatFragment) this.target;
                if (PermissionChecker.check(messagingFragment.R(), "android.permission.RECORD_AUDIO") == 0) {
                    // stopRecording reports whether the recorder stopped cleanly; false is treated
                    // as a recording too short to keep.
                    boolean stopped = messagingFragment.audioRecorder.stopRecording();
                    if (messagingFragment.audioPath != null) {
                        File file = new File(messagingFragment.audioPath);
                        if (file.exists()) {
                            if (stopped) {
                                // While a clip is playing, nothing is sent, but the file is still
                                // deleted below.
                                if (!messagingFragment.isPlaying && file.exists()) {
                                    // A MediaPlayer is created only to read the clip length in
                                    // milliseconds and is released right away.
                                    MediaPlayer mediaPlayer = MediaPlayer.create(messagingFragment.application, Uri.parse(file.getAbsolutePath()));
                                    int duration = mediaPlayer.getDuration();
                                    mediaPlayer.release();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                                    // Formatting in UTC from the epoch turns a millisecond count
                                    // into minutes and seconds; for example, 75300 ms becomes
                                    // "01:15" and serves as the message label.
                                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(new Date(0L));
                                    // Field 14 is Calendar.MILLISECOND, so the duration is added
                                    // as milliseconds.
                                    calendar.add(14, duration);
                                    String str = simpleDateFormat.format(calendar.getTime());
                                    // Recordings of one second or less are rejected
                                    if (duration > 1000) {
                                        // The file is encoded before the delete further down,
                                        // because the message carries the encoded content rather
                                        // than the path.
                                        String encodedFile = ImageRequest.encodeFile(file);
                                        if (messagingFragment.replyMessageId != -1) {
                                            // Reply mode stages type "A", the duration label, the
                                            // data and the ".m4a" extension for sendReply;
                                            // otherwise a new SchoolEvent is sent directly.
                                            messagingFragment.pendingSendType = "A";
                                            messagingFragment.replyFileName = str;
                                            messagingFragment.pendingSendData = encodedFile;
                                            messagingFragment.pendingSendExt = ".m4a";
                                            messagingFragment.pendingGroupInfoUpdate = messagingFragment.replyGroupId;
                                            messagingFragment.sendReply();
                                        } else {
                                            messagingFragment.sendMessage(new SchoolEvent(str, "A", new Date(), messagingFragment.currentMember.index, messagingFragment.currentGroup.id, messagingFragment.pendingGroupInfoUpdate), encodedFile, ".m4a");
                                        }
                                    } else {
                                        Toast.makeText(messagingFragment.application, R.string.record_audio_too_short, 0).show();
                                    }
                                }
                            } else {
                                Toast.makeText(messagingFragment.application, R.string.record_audio_too_short, 0).show();
                            }
                            // The recording file is removed once handled, whether it was sent or
                            // rejected.
                            file.delete();
                        } else {
                            Toast.makeText(messagingFragment.application, R.string.try_again_later, 0).show();
                        }
                    } else {
                        Toast.makeText(messagingFragment.application, R.string.try_again_later, 0).show();
                    }
                }

                break;
        }
    }

    @Override
    public void onCameraClick() {
        // Starts a voice recording when the permission check returns 0, otherwise explains why
        // access is needed.
        switch (this.kind) {
            case 27:
                break;
            default:
                ArrayList tags = MyApplication.tags;
                ChatFragment messagingFragment = (ChatFragment) this.target;
                if (PermissionChecker.check(messagingFragment.R(), "android.permission.RECORD_AUDIO") == 0) {
                    ((Vibrator) messagingFragment.application.getSystemService("vibrator")).vibrate(100L);
                    // The recorder wrapper is created lazily on first use and then kept on the
                    // fragment for later starts and stops.
                    if (messagingFragment.audioRecorder == null) {
                        ImageRequest newRecorder = new ImageRequest(12, false);
                        newRecorder.recorder = new MediaRecorder();
                        newRecorder.recording = false;
                        messagingFragment.audioRecorder = newRecorder;
                    }
                    ImageRequest imageRequest = messagingFragment.audioRecorder;
                    String recordedPath = null;
                    // A new recording starts only when none is running; if one already is,
                    // recordedPath stays null and audioPath is cleared below.
                    if (!imageRequest.recording) {
                        imageRequest.recording = true;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        // Files are named audio_ followed by a yyyyMMdd_HHmmss timestamp with an
                        // .m4a extension inside the audio directory, so each start gets its own
                        // file.
                        String str = BuilderFactory.startWith(ImageRequest.getAudioDir(MyApplication.instance).getAbsolutePath(), "/audio_").append(simpleDateFormat.format(new Date())).append(".m4a").toString();
                        MediaRecorder mediaRecorder = (MediaRecorder) imageRequest.recorder;
                        // Source 1 is the microphone, format 2 is MPEG-4 and encoder 3 is AAC,
                        // recorded at 16 kHz in mono, which fits the .m4a name.
                        mediaRecorder.setAudioSource(1);
                        mediaRecorder.setOutputFormat(2);
                        mediaRecorder.setAudioEncoder(3);
                        mediaRecorder.setAudioSamplingRate(16000);
                        mediaRecorder.setAudioChannels(1);
                        mediaRecorder.setOutputFile(str);
                        try {
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                            // The path is kept only after start succeeds, so a failed start leaves
                            // audioPath null and the cancel and send handlers skip it.
                            recordedPath = str;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // reset returns the MediaRecorder to its initial state so it can be
                            // configured again on the next attempt.
                            mediaRecorder.reset();
                        }
                    }
                    messagingFragment.audioPath = recordedPath;
                } else {
                    FragmentActivity activity = messagingFragment.R();
                    // The dialog cannot be dismissed by tapping outside; its only button is
                    // labelled go_to_app_settings.
                    AlertDialog.Builder builder = new AlertDialog.Builder(messagingFragment.R());
                    builder.setPositiveButton(R.string.go_to_app_settings, new ActionClickListener(19, activity));
                    builder.setMessage(messagingFragment.X(R.string.record_audio_permission_msg));
                    builder.setCancelable(false);
                    builder.create().show();
                }

                break;
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Object obj = this.target;
        // Kind 22 filters the notice list; every other kind searches group messages.
        switch (this.kind) {
            case 22:
                // The notice page is read from the pager adapter's data; when no page is set yet,
                // the text is ignored.
                NoticeListFragment noticeListFragment = (NoticeListFragment) ((NoticeTabsFragment) obj).pagerAdapter.data;
                if (noticeListFragment != null) {
                    noticeListFragment.adapter.noticeFilter.filter(newText);
                }
                // Returning false leaves the SearchView's default behaviour in place, while the
                // group branch returns true to mark the change as handled.
                return false;
            default:
                GroupMessageFragment groupMessageFragment = (GroupMessageFragment) obj;
                // Searches run only when autoScroll is true; otherwise typing does nothing.
                if (groupMessageFragment.autoScroll) {
                    new SyncTask(groupMessageFragment, 10, newText).execute(new Void[0]);
                }
                return true;
        }
    }

    @Override
    public void onErrorResponse(o_2 errorCause) {
        Object obj = this.target;
        // Each kind reacts to a failed request on its own screen; the default branch is the
        // temperature record screen.
        switch (this.kind) {
            case 3:
                EditHighlightFragment.showConfirmDialog((EditHighlightFragment) obj);
                break;
            case 13: {
                Objects.toString(errorCause);
                ((EKeyListFragment) obj).showEmptyStateView();
                break;
            }
            case 19:
                PageListFragment.refreshTabs((PageListFragment) obj);
                break;
            default: {
                Boolean bool = Boolean.FALSE;
                TemperatureRecordFragment temperatureRecordFragment = (TemperatureRecordFragment) obj;
                // Loading is marked finished before the headers are updated so they no longer show
                // a loading state.
                temperatureRecordFragment.isLoading = bool;
                errorCause.toString();
                TemperatureRecordFragment.updateHeaders(temperatureRecordFragment);
                Context context = temperatureRecordFragment.app;
                // Toast length 1 is Toast.LENGTH_LONG, so the network message stays on screen
                // longer.
                Toast.makeText(context, context.getString(R.string.network_problem_message), 1).show();
                break;
            }
        }
    }

    /**
     * Replaces the album screen's photoList reference with the observed value, which must be a
     * PhotoList; nothing is redrawn here.
     */
    @Override
    public void onChanged(Object obj) {
        // Kind 2: the highlight's chosen photos changed in the shared view model.
        ((AlbumFragment) this.target).photoList = (PhotoList) obj;
    }

    /**
     * target is an ActionClickListener whose target is a TaggedClickListener whose target is the
     * GroupInfoFragment; every step below walks that chain.
     */
    public void showDeleteSuccess() {
        ((GroupInfoFragment) ((TaggedClickListener) ((ActionClickListener) target).target).target).progressBar.setVisibility(8);
        TaggedClickListener taggedClickListener = (TaggedClickListener) ((ActionClickListener) target).target;
        if (((GroupInfoFragment) taggedClickListener.target).R() != null) {
            Intent intent = new Intent();
            // Result -1 with UpdateGroupInfo 6 tells the calling screen that the group is gone.
            intent.putExtra("UpdateGroupInfo", 6);
            ((GroupInfoFragment) taggedClickListener.target).R().setResult(-1, intent);
            // The local GroupDeleted broadcast carries the deleted group's id so that other
            // screens listening for it can drop that group.
            Intent intent2 = new Intent("GroupDeleted");
            intent2.putExtra("DeletedGroupId", ((GroupInfoFragment) taggedClickListener.target).groupSettings.id);
            LocalBroadcastManager.getInstance(((GroupInfoFragment) taggedClickListener.target).app).sendBroadcast(intent2);
            int groupId = ((GroupInfoFragment) taggedClickListener.target).groupSettings.id;
            Objects.toString(((GroupInfoFragment) taggedClickListener.target).app);
        }
        ((GroupInfoFragment) taggedClickListener.target).R().onBackPressed();
    }

    /**
     * Hides the spinner and shows a short toast with the reason appended, such as "Failed to
     * delete group: timeout" for the message "timeout".
     */
    public void showDeleteFailure(String message) {
        ((GroupInfoFragment) ((TaggedClickListener) ((ActionClickListener) target).target).target).progressBar.setVisibility(8);
        Toast.makeText(((GroupInfoFragment) ((TaggedClickListener) ((ActionClickListener) target).target).target).T(), "Failed to delete group: ".concat(message), 0).show();
    }
}
