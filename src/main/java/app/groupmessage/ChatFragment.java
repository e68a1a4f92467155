/*
 * Runs the conversation screen of one message group. Messages stored in the local MessageDatabase
 * are read in MessageID order and paired with their sender's UserInfo and local attachment path
 * into MessageTarget items, which a RecordListAdapter shows from the shared messageItems list.
 * Outgoing text, image, file, sticker and reply messages are built as SchoolEvent records and sent
 * through the shared WebSocketManager; connection, sync and download callbacks bring new rows back
 * through onRefresh and the attachment helpers. A reply goes out in two steps: sendReply posts the
 * quoting "P" record, and when onRefresh sees that record arrive it sends the staged pendingSend*
 * payload with the reply's MessageID as its reference. onCreate must run before the view
 * callbacks, which read the user, member, group and adapter it loads; onResume and onPause tell
 * the server the user entered or left the chatroom.
 */
package app.groupmessage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jobs.AttendanceTask;
import app.audio.AudioPlayer;
import app.background.BackgroundTask;
import app.database.AccountDatabase;
import app.database.KeyMapper;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.dialog.ActionClickListener;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.dispatch.DialogDismissListener;
import app.dispatch.RecordListAdapter;
import app.dispatch.MultiTypeAdapter;
import app.heartbeat.HeartBeatStore;
import app.imaging.ErrorListener;
import media.ImageRequest;
import app.json.RequestJson;
import app.mediapicker.ObjectHolder;
import app.model.MessageGroup;
import app.model.PermissionHelper;
import app.model.SchoolEvent;
import app.model.ServerConfig;
import app.model.StudentItem;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.receivers.ActionReceiver;
import app.response.ResponseHandler;
import app.sticker.StickerClickListener;
import app.sticker.StickerDismissListener;
import app.sticker.StickerPackErrorDialog;
import app.task.IndexedRunnable;
import media.MediaStoreUtils;
import app.watchers.InputTextWatcher;
import com.google.android.material.snackbar.Snackbar;
import com.ralravik.chatboxview.ChatBoxView;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity;
import com.ralravik.eclassteacher.groupmessage.MessageGroupInfoActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Full-featured chat for group messages with stickers and attachments
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatFragment extends Fragment
    implements Refreshable, ConnectionListener, ChatActionListener, AttachmentCallback, LeaveApproval {
  /**
   * Replaced by a new empty map in every onCreate. Because the field is static, all instances see
   * the map of whichever chat was created last.
   */
  public static LinkedHashMap groupMessageCache;
  /**
   * Used by onActivityResult and sendTextMessage to turn a photo path into the bitmap that is
   * shown and the encoded string that is sent. Built in onCreate with code 11.
   */
  public ErrorListener imageHelper;
  /**
   * True from onCreate until scrollToMessage trims the list and prepends older messages. onRefresh
   * reads it to choose between appending new rows and showing the new-message hint or reloading.
   */
  public boolean initialLoad;
  /**
   * The WebSocketManager singleton for the current user. onViewCreated, onStatus and the delete
   * result all fetch it again with getInstance, so each of them sees the same shared connection.
   */
  public WebSocketManager messageSender;
  public String toolbarTitle;
  public ImageRequest imageRequest;
  public Snackbar snackbar;
  public CoordinatorLayout coordinatorLayout;
  public boolean groupInfoPending;
  public RecyclerView messageRecyclerView;
  /**
   * Counts onError calls. It is set to 0 only in onCreate, so from the second error in a
   * fragment's life on, each error also runs UI action 4.
   */
  public int errorCount;
  public String pendingTitle;
  /**
   * Set to this in onCreate.
   */
  public ChatFragment currentInstance;
  public ImageView stickerImage;
  /**
   * The message whose option bar is open. Request code 4 in onActivityResult sends a delete for
   * this message.
   */
  public SchoolEvent selectedMessage;
  public TextView stickerLabel;
  /**
   * Non-null once showStickerDialog has built a dialog. While it is set, further calls do nothing,
   * so two dialogs cannot be open at the same time.
   */
  public ObjectHolder stickerDialog;
  /**
   * The path last handed to the image viewer. onActivityResult for request 3 reads it to delete
   * cache copies on Android Q and later, then sets it to null.
   */
  public String pendingAttachmentPath;
  public ProgressBar progressBar;
  public ChatBoxView chatBox;
  public LinearLayout mediaPanel;
  public ActionDispatcher actionDispatcher;
  public RecyclerView stickerRecycler;
  public CallbackDispatcher2 callbackDispatcher;
  public RecyclerView attachmentRecycler;
  public ActionReceiver groupUpdateReceiver;
  /**
   * Source of checkedStates and urls for updateStickerPreview; while it is null, no sticker is
   * treated as selected.
   */
  public PhotoAdapter stickerPack;
  /**
   * When non-zero, onGroupUpdated rebroadcasts this value as the UpdatedGroupInfo extra of an
   * "UpdateSuccessGroupInfo" broadcast.
   */
  public int pendingChatAction;
  public ArrayList attachmentItems;
  /**
   * Read from the SendUpdateMessage argument. At 1 the other members are told to refresh the group
   * info when the view is created, and again on the first group update that has a pending action,
   * after which it becomes 0.
   */
  public int sendUpdateMessage;
  public MultiTypeAdapter attachmentAdapter;
  /**
   * 1 when the school flag GroupMessage_CreateGroup is "1", otherwise 0. A null flag leaves the
   * int default of 0. It decides whether the group-info menu item shows for type 1 groups and
   * whether onGroupUpdated refreshes the title and send rights.
   */
  public int createGroupAllowed;
  public GridLayoutManager attachmentLayoutManager;
  public int panelState;
  public TextView messageInput;
  public ObjectHolder photoPickerHolder;
  public TextView loadMoreView;
  /**
   * Record type of the message being replied to: "T", "I", "A", "S" or "F". sendReply puts "P" in
   * front of it to get the type of the quoting record.
   */
  public String replyType;
  /**
   * Text, caption or sticker URL of the replied message. It is shown in the reply bar, and for
   * images sendReply appends ",<replyMessageId>" to it.
   */
  public String replyContent;
  public ImageView backgroundImage;
  public String replySenderEng;
  public LinearLayout replyContainer;
  public String replySenderChin;
  public ImageView replyTypeIcon;
  /**
   * Reference sent with the quoting record; the restored reply bar also uses it to look up the
   * group name. It is -1 when no reply is pending.
   */
  public int replyGroupId;
  public RelativeLayout optionsLayout;
  /**
   * -1 means no reply is pending. Any other value makes onActivityResult stage picked images and
   * files as follow-ups, and makes onRefresh send the staged follow-up.
   */
  public int replyMessageId;
  public RelativeLayout forwardLayout;
  /**
   * Local path of the replied image. When a reply is restored, onViewCreated loads it as the
   * preview.
   */
  public String replyAttachmentPath;
  public RelativeLayout deleteLayout;
  /**
   * Holds the caption, file name, text or sticker name of the follow-up message that onRefresh
   * sends after the quoting record arrives. For "F" replies it is also the content of the quoting
   * record.
   */
  public String replyFileName;
  public RelativeLayout copyLayout;
  /**
   * Kind of follow-up that onRefresh sends once the quoting record is back: "S", "F", "T", "I" or
   * "A". The empty string sends nothing.
   */
  public String pendingSendType;
  public RelativeLayout replyLayout;
  /**
   * Base64 payload of a staged image or file follow-up.
   */
  public String pendingSendData;
  public RelativeLayout attachmentLayout;
  /**
   * Extension of the staged payload, with its leading dot (for example ".pdf"). Audio follow-ups
   * ignore it and send ".m4a".
   */
  public String pendingSendExt;
  public RelativeLayout cameraLayout;
  /**
   * Together with refreshTask, this is the timer updateVisibility posts to re-check the send
   * rights when a member's reply window closes. cancelPendingSticker removes the task and clears
   * both fields.
   */
  public Handler handler;
  public RelativeLayout privateReplyLayout;
  public DeferredAction refreshTask;
  public RelativeLayout replyBar;
  public TextView replyTitle;
  public ImageView replyImage;
  public TextView replyText;
  public ImageView replyImageLeft;
  public ImageView replyImageRight;
  /**
   * Read in onViewCreated from the school flag GroupMessagePrivateReply. The private-reply button
   * can only appear when it is true.
   */
  public boolean privateReplyEnabled;
  public RelativeLayout nonOfficeHourLayout;
  /**
   * userInfoId, messageGroupId and accountId are the fragment arguments AppUserInfoID,
   * AppMessageGroupID and AppAccountID. A missing argument reads as 0.
   */
  public int userInfoId;
  public TextView nonOfficeHourText;
  public int messageGroupId;
  /**
   * Loaded in onCreate. Its appUserInfoId is how onRefresh recognises the user's own messages.
   */
  public UserInfo currentUser;
  public int accountId;
  /**
   * The user's membership row in this group. Its index is the sender id of every outgoing
   * SchoolEvent, and the label "A" grants unrestricted sending and admin deletes.
   */
  public StudentItem currentMember;
  public Toolbar toolbar;
  /**
   * Loaded in onCreate and loaded again in onResume and onGroupUpdated, so the reply rules, names
   * and restrictions it carries follow database changes.
   */
  public MessageGroup currentGroup;
  public View rootView;
  public ServerConfig serverConfig;
  public RelativeLayout attachmentContainer;
  /**
   * Holds messageItems through replaceItems, so any change to that list must be followed by a
   * notify or a new setAdapter call before it shows.
   */
  public RecordListAdapter messageAdapter;
  /**
   * Extension, with its dot, of the image last returned by the viewer. sendTextMessage sends it
   * together with the encoded pendingBitmap.
   */
  public String pendingImageExt;
  /**
   * MessageTarget items ordered from oldest to newest. Index i of the adapter is index i here, and
   * the last item's MessageID is the starting point for onRefresh and sendMessage.
   */
  public ArrayList messageItems;
  public Bitmap pendingBitmap;
  public MyApplication application;
  /**
   * Set to true only in onDestroy. After that, onDisconnected and onError no longer reconnect.
   */
  public boolean isPaused;
  public MessageDatabase messageDatabase;
  /**
   * False while resumed, true after onPause.
   */
  public boolean leftGroup;
  public GroupMessageApi messageService;
  public boolean noMoreMessages;
  /**
   * Ten sticker packs keyed "sticker_1" to "sticker_10". stickerUrls holds each pack's add link,
   * stickerNames its display name, and stickerKeys the same keys in order, so that
   * updateStickerPreview can turn a selected position into a key.
   */
  public final HashMap stickerUrls = new HashMap<>();
  public final HashMap stickerNames = new HashMap<>();
  public final ArrayList stickerKeys = new ArrayList<>();
  /**
   * Whether the sticker and media panel is open. Every path that hides mediaPanel sets it back to
   * FALSE.
   */
  public Boolean isDialogShowing = Boolean.FALSE;
  /**
   * TRUE while a picked image waits to go out with its caption. sendTextMessage then sends an
   * image message, and a successful sendMessage clears it.
   */
  public Boolean hasPendingImage = Boolean.FALSE;
  public boolean isRefreshing = false;
  /**
   * Reference number given to every outgoing SchoolEvent and passed to
   * sendGroupMessageWithAttachment. onRefresh sets it to the arrived reply's MessageID, and
   * sendMessage resets it to 0 after each attempt.
   */
  public int pendingGroupInfoUpdate = 0;
  /**
   * Turned off while scrollToMessage positions the list on a target. If that positioning throws,
   * it is turned back on.
   */
  public boolean autoScroll = true;
  /**
   * Set by the first onRefresh. From then on, addMessages without showAll reveals the new-message
   * hint.
   */
  public boolean messagesLoaded = false;
  // The names the chat's helpers (option bar, reply bar, paging, layout listeners) use: views
  // bound in onViewCreated to the same views as above, and their own state.
  public LinearLayout replyPanel;
  public ImageView optionsPanel;
  public RelativeLayout quotePanel;
  public RelativeLayout attachmentPanel;
  public RelativeLayout previewPanel;
  public RelativeLayout replyTargetPanel;
  public TextView senderNameText;
  public ImageView replyIcon;
  public ImageView replyStickerImage;
  public TextView loadingView;
  public int replyTargetPosition = -1;
  public int panelHeight;
  /**
   * Paging through ChatPagingScrollListener; off while onRefresh loads the whole group.
   */
  public boolean pagingEnabled;
  public boolean loadingOlder;
  public boolean olderExhausted;
  public boolean newerExhausted;
  public boolean hideLoadingPending;
  public boolean snackbarShown;
  public boolean selectionCleared;
  // Audio messages (CallbackDispatcher 29): the recorder, the file being recorded, playback state
  // and whether the sticker/media panel replaces the keyboard.
  public ImageRequest audioRecorder;
  public String audioPath;
  public boolean isPlaying;
  public Boolean inputFocused = Boolean.FALSE;

  // Validates whether a URL is properly formed
  public static boolean isValidUrl(String urlString) {
    try {
      // The URL is built only so that strings java.net.URL cannot parse, such as one without a
      // scheme, throw and return false. Strings that parse must also pass both URLUtil.isValidUrl
      // and the Patterns.WEB_URL matcher.
      URL url = new URL(urlString);
      return URLUtil.isValidUrl(urlString) &&
          Patterns.WEB_URL.matcher(urlString).matches();
    } catch (MalformedURLException e) {
      return false;
    }
  }

  // Displays a confirmation dialog to add a sticker pack
  public static void showStickerDialog(ChatFragment fragment,
      String stickerKey, String stickerUrl) {
    // Returns at once while a dialog is already held, so repeated taps do not stack dialogs.
    if (fragment.stickerDialog == null) {
      Object sharedInstance = ObjectHolder.sharedInstance;
      FragmentActivity activity = fragment.getActivity();

      // Create a dialog to show the sticker
      ObjectHolder resources = new ObjectHolder(15);
      View dialogView =
          LayoutInflater.from(activity).inflate(R.layout.sticker_dialog, null);
      resources.contentView = dialogView;
      AlertDialog.Builder builder =
          new AlertDialog.Builder(activity).setView(dialogView);

      RelativeLayout negativeButton =
          (RelativeLayout) dialogView.findViewById(R.id.cancelButton);
      RelativeLayout positiveButton =
          (RelativeLayout) dialogView.findViewById(R.id.addPackButton);
      ImageView closeButton =
          (ImageView) dialogView.findViewById(R.id.closeButton);

      fragment.stickerDialog = resources;
      // Code 29 bundles the fragment with the pack key and link. This is the action the add button
      // carries out.
      resources.action =
          new ObjectHolder(29, fragment, stickerKey, stickerUrl, false);

      // Codes 0, 1 and 2 tell the shared StickerClickListener which button fired: add, cancel or
      // close.
      positiveButton.setOnClickListener(new StickerClickListener(resources, 0));
      negativeButton.setOnClickListener(new StickerClickListener(resources, 1));
      closeButton.setOnClickListener(new StickerClickListener(resources, 2));

      AlertDialog dialog = builder.setCancelable(true).create();
      resources.dialog = dialog;
      // Dialog keeps only one dismiss listener. The listener set after show replaces this one, so
      // on dismissal the listener bound to the fragment with code 1 runs.
      dialog.setOnDismissListener(new StickerDismissListener(0, resources));
      ((AlertDialog) resources.dialog).show();

      ((AlertDialog) fragment.stickerDialog.dialog)
          .setOnDismissListener(new StickerDismissListener(1, fragment));
    }
  }

  // Handles connection status changes
  @Override
  public final void onStatus(int status) {
    // Only status 5 is acted on. If the shared socket is already active it asks for the group
    // list; otherwise it starts the socket thread, and every other status is ignored.
    if (status == 5) {
      messageSender =
          WebSocketManager.getInstance(application, currentUser);
      if (messageSender.active) {
        messageSender.sendGroupListRequest();
      } else {
        messageSender.startWebSocketThread();
      }
    }
  }

  // Loads messages newer than the last displayed one
  @Override
  public final void onRefresh() {
    // Starts from 0 when nothing is shown, so an empty list loads every stored message of the
    // group. For example, a last shown MessageID of 120 reads only rows with MessageID above 120,
    // oldest first.
    int lastMessageId = 0;
    if (messageItems.size() > 0) {
      MessageTarget lastMessageTarget =
          (MessageTarget) messageItems.get(messageItems.size() - 1);
      lastMessageId = lastMessageTarget.session.eventType;
    }

    // Retrieve messages from the database
    MessageDatabase database = messageDatabase;
    int groupId = currentGroup.id;
    // The connection must be opened with the stored key before the raw query and released after
    // the cursor closes. The same open/release pairing holds for every direct database read in
    // this class.
    database.openDatabase(database.encryptionKey);
    ArrayList<SchoolEvent> newMessages = new ArrayList<>();
    String query =
        "SELECT * FROM group_message WHERE AppMessageGroupID = '" + groupId +
        "'" + " AND MessageID > '" + lastMessageId + "'" +
        " ORDER BY MessageID ASC";
    Cursor cursor = database.database.rawQuery(query, null);

    // Parse messages from the cursor
    if (cursor.moveToFirst()) {
      do {
        // Field use, as the rest of this class reads them: eventId is AppGroupMessageID, eventType
        // is MessageID, location is RecordType, startHour is the sender's member id, present is
        // DeleteStatus and maxSeats is ReplyMessageID.
        SchoolEvent message = new SchoolEvent(
            cursor.getInt(cursor.getColumnIndex("AppGroupMessageID")),
            cursor.getInt(cursor.getColumnIndex("MessageID")),
            cursor.getString(cursor.getColumnIndex("MessageContent")),
            cursor.getInt(cursor.getColumnIndex("ReadStatus")),
            cursor.getString(cursor.getColumnIndex("RecordType")),
            MessageDatabase.parseDate(
                cursor.getString(cursor.getColumnIndex("dateInput"))),
            cursor.getInt(cursor.getColumnIndex("SenderAppMemberID")), groupId,
            cursor.getInt(cursor.getColumnIndex("DeleteStatus")),
            cursor.getInt(cursor.getColumnIndex("ForwardStatus")),
            cursor.getInt(cursor.getColumnIndex("ReplyMessageID")));
        newMessages.add(message);
      } while (cursor.moveToNext());
    }
    cursor.close();
    database.releaseConnection();

    // Set before the rows are added so that addMessages already treats this pass as loaded. On the
    // first load, other members' messages then reveal the new-message hint.
    messagesLoaded = true;

    if (newMessages.size() > 0) {
      SchoolEvent latestMessage = newMessages.get(newMessages.size() - 1);
      int senderId = latestMessage.startHour;
      StudentItem student = messageDatabase.getGroupMemberById(senderId);

      // Send the pending reply once the replied message has arrived
      if (replyMessageId != -1) {
        SchoolEvent latestMessageItem = newMessages.get(newMessages.size() - 1);
        // A record type containing "P" is one of the quoting records sendReply builds. When the
        // newest arrival is such a record, the staged follow-up is sent with that record's
        // MessageID as reference. For example, reply 57 of type "PI" with pendingSendType "I"
        // sends an image message that carries 57.
        if (latestMessageItem.location.contains("P")) {
          pendingGroupInfoUpdate = latestMessageItem.eventType;
          if (pendingSendType.equals("S")) {
            sendStickerMessage(String.valueOf(replyFileName));
          } else if (pendingSendType.equals("F")) {
            SchoolEvent messageItem = new SchoolEvent(replyFileName, "F",
                new Date(), currentMember.index, currentGroup.id,
                pendingGroupInfoUpdate);
            sendMessage(messageItem, pendingSendData, pendingSendExt);
          } else if (pendingSendType.equals("T")) {
            sendTextMessage(replyFileName);
          } else if (pendingSendType.equals("I")) {
            SchoolEvent messageItem = new SchoolEvent(replyFileName, "I",
                new Date(), currentMember.index, currentGroup.id,
                pendingGroupInfoUpdate);
            sendMessage(messageItem, pendingSendData, pendingSendExt);
          } else if (pendingSendType.equals("A")) {
            SchoolEvent messageItem = new SchoolEvent(replyFileName, "A",
                new Date(), currentMember.index, currentGroup.id,
                pendingGroupInfoUpdate);
            // Audio follow-ups always go out with the ".m4a" extension, whatever pendingSendExt
            // holds.
            sendMessage(messageItem, pendingSendData, ".m4a");
          }
          // Clearing here stops the same follow-up from being sent again when the next batch of
          // messages arrives.
          clearReplyState();
        }
      }

      // Messages sent by the current user are shown and scrolled to directly
      if (student != null && student.slot == currentUser.appUserInfoId) {
        if (!initialLoad) {
          // After scrollToMessage has trimmed the list, it is rebuilt from the database. Passing
          // latest+1 includes the newest row: with 200 as latest, everything before 201 is read.
          messageItems.clear();
          int latestMessageId = newMessages.get(newMessages.size() - 1).eventType;
          addMessages(
              messageDatabase.getGroupMessagesBefore(currentGroup.id, latestMessageId + 1),
              Boolean.TRUE);
          noMoreMessages = false;
        } else {
          addMessages(newMessages, Boolean.TRUE);
        }
      } else if (!initialLoad) {
        // While the list is trimmed, other members' messages are not inserted; only the hint is
        // shown, and tapping it (menu code 6) leads back to the new messages.
        loadMoreView.setVisibility(View.VISIBLE);
      } else {
        addMessages(newMessages, Boolean.FALSE);
      }

      // Requests downloads for image and audio attachments that are missing from the new rows or
      // from the messages they reply to. The group is then marked read, because the rows are now
      // on screen.
      updateReplyAttachments(newMessages);
      messageDatabase.markMessagesRead(currentGroup.id);
    }
    // The send rights are recalculated even when nothing new arrived, since a new admin message
    // can reopen a member's reply window.
    updateVisibility();
  }

  // Reloads data
  @Override
  public final void reload() {
  }

  // Notifies listeners that the group info has to be refreshed
  @Override
  public final void onRetry() {
    // Uses the same broadcast as onGroupUpdated, with the fixed value 7 as UpdatedGroupInfo.
    Intent retryIntent = new Intent("UpdateSuccessGroupInfo");
    retryIntent.putExtra("UpdatedGroupInfo", 7);
    LocalBroadcastManager.getInstance(application).sendBroadcast(retryIntent);
  }

  // Stops the pending send-permission refresh timer
  public final void cancelPendingSticker() {
    // Clears the reply-window timer from updateVisibility. Both fields are nulled, so a second
    // call does nothing; it runs before each new schedule, in onPause and in onDestroy.
    if (handler != null && refreshTask != null) {
      handler.removeCallbacks(refreshTask);
      handler = null;
      refreshTask = null;
    }
  }

  // Displays non-office hour message dialog
  public final void showNonOfficeHourDialog() {
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences(application);
    // Cache entries are kept per intranet user and school code, so two accounts on one device keep
    // separate non-office-hour windows.
    String key = currentUser.intranetUserId + "_" + serverConfig.schoolCode;
    long currentTimeMillis = System.currentTimeMillis();
    long lastFetchTimestamp =
        preferences.getLong(key + "_non_office_hour_last_fetch_timestamp", 0L);

    Calendar currentCalendar = Calendar.getInstance();
    Calendar lastFetchCalendar = Calendar.getInstance();
    currentCalendar.setTimeInMillis(currentTimeMillis);
    lastFetchCalendar.setTimeInMillis(lastFetchTimestamp);

    // The cached windows are used only when the last fetch happened on the same calendar day (year
    // and day of year in the device time zone). Otherwise, including when nothing was ever stored
    // and the default of 0 is read, the windows are fetched from the server instead.
    if (currentCalendar.get(Calendar.YEAR) ==
            lastFetchCalendar.get(Calendar.YEAR) &&
        currentCalendar.get(Calendar.DAY_OF_YEAR) ==
            lastFetchCalendar.get(Calendar.DAY_OF_YEAR)) {
      int nonOfficeHourCount = preferences.getInt(
          key + "_non_office_hour_count", 0);
      // The English message is taken when the language check equals "en", otherwise the Chinese
      // one. A missing entry shows an empty dialog body.
      String nonOfficeHourMessage =
          com.bumptech.glide.e_2.F().equals("en")
              ? preferences.getString("nonOffice_MessageEng", "")
              : preferences.getString("nonOffice_MessageChi", "");
      long maxEndTimestamp = 0L;
      // At most the first two stored windows are checked, whatever count is stored.
      for (int i = 0; i < nonOfficeHourCount && i < 2; i++) {
        String startTimestampKey =
            key + "_non_office_hour_start_timestamp_" + i;
        String endTimestampKey = key + "_non_office_hour_end_timestamp_" + i;
        String startTimestampStr =
            preferences.getString(startTimestampKey, "0");
        String endTimestampStr = preferences.getString(endTimestampKey, "0");
        // Stored values are seconds as strings and are multiplied by 1000 to compare with
        // currentTimeMillis. For example, "1200" becomes 1200000 ms, and a missing entry reads
        // "0".
        long startTimestamp = Long.parseLong(startTimestampStr) * 1000L;
        long endTimestamp = Long.parseLong(endTimestampStr) * 1000L;
        if (i == 0 || endTimestamp > maxEndTimestamp) {
          maxEndTimestamp = endTimestamp;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime >= startTimestamp && currentTime <= endTimestamp) {
          Context context = getContext();
          // The dialog is built only while the fragment is added and resumed and still has a
          // context. The loop still stops at the first window that contains the current time, even
          // when no dialog was shown.
          if (isAdded() && isResumed() && context != null) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_non_office_hour_dialog);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_button);
            TextView contentTextView = (TextView) dialog.findViewById(R.id.dialog_content);
            closeButton.setOnClickListener(new DialogDismissListener(dialog, 3));
            contentTextView.setText(nonOfficeHourMessage);
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
              // The dialog is made 80% of the screen width after show(); on a 1080 px wide screen
              // that is 864 px.
              int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
              window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
          }
          break;
        }
      }
    } else {
      if (application != null) {
        String sessionId = MyApplication.getSessionId(accountId, application);
        // The fetch asks the server for today's windows and passes the session id of this account.
        messageService.fetchNonOfficeHour(
            currentUser.intranetUserId, true, serverConfig, sessionId);
      }
    }
  }

  // Asks for the camera permission or starts the camera with a temporary output file
  public final void openCamera() {
    String cameraPermission = "android.permission.CAMERA";
    // Without the camera permission, an explanation dialog is shown instead, and its confirm
    // button is handled by ActionClickListener code 20. A grant that comes back with request code
    // 4 calls this method again through onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(getContext(), cameraPermission) !=
        PackageManager.PERMISSION_GRANTED) {
      AlertDialog.Builder permissionRequestDialog =
          new AlertDialog.Builder(getContext());
      permissionRequestDialog.setPositiveButton(
          R.string.confirm,
          new ActionClickListener(20, this));
      permissionRequestDialog.setMessage(
          getString(R.string.chat_attachment_permission_request));
      permissionRequestDialog.setCancelable(false);
      permissionRequestDialog.create().show();
    } else {
      Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      PackageManager packageManager = getActivity().getPackageManager();
      ComponentName componentName = captureIntent.resolveActivity(packageManager);
      // Nothing happens when no installed app can handle ACTION_IMAGE_CAPTURE.
      if (componentName != null) {
        File pictureFile = null;
        try {
          Context context = getActivity();
          String dateTimeString =
              new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
          // The camera writes into this temporary file in the app's external files directory. Its
          // path is saved in MyPrefsFile rather than a field, and onActivityResult for request 0
          // reads it back from there.
          pictureFile = File.createTempFile("JPEG_" + dateTimeString + "_",
              ".jpg", context.getExternalFilesDir(null));
          String picPath = pictureFile.getAbsolutePath();
          Context appContext = application;
          appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
              .edit()
              .putString("MessagingFragment_PhotoPath", picPath)
              .apply();
        } catch (IOException e) {
          e.printStackTrace();
        }
        // If the file could not be created, the camera is not started, because it would have
        // nowhere to write.
        if (pictureFile != null) {
          Context context = getContext();
          // The authority is the package name plus ".fileprovider". FileProvider only grants the
          // URI when a provider with exactly that authority covers this directory.
          String authority = getContext().getPackageName() + ".fileprovider";
          Uri fileUri = FileProvider.getUriForFile(context, authority, pictureFile);
          captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
          startActivityForResult(captureIntent, 0, null);
        }
      }
    }
  }

  // Gets file attachments for a set of chat messages
  public final ArrayList getAttachmentFiles(ArrayList messages) {
    // Returns one entry per message at the same index: the local path, or null when the message
    // has no attachment or its file has gone. Rows whose file no longer exists are deleted inside
    // the one transaction, so the next lookup returns null directly.
    ArrayList attachments = new ArrayList<>();
    messageDatabase.openDatabase(messageDatabase.encryptionKey);
    messageDatabase.beginTransaction();
    for (int i = 0; i < messages.size(); i++) {
      SchoolEvent msgItem = (SchoolEvent) messages.get(i);
      String path = messageDatabase.getAttachmentPath(msgItem.eventId);
      if (path != null && !new File(path).exists()) {
        messageDatabase.deleteAttachments(msgItem.eventId);
        path = null;
      }
      attachments.add(path);
    }
    messageDatabase.setTransactionSuccessful();
    messageDatabase.endTransaction();
    messageDatabase.releaseConnection();
    return attachments;
  }

  // Fetches attachments that are missing for messages and the messages they reply to
  public final void updateReplyAttachments(ArrayList messages) {
    ArrayList attachments = getAttachmentFiles(messages);
    ArrayList missing = new ArrayList<>();
    for (int i = 0; i < messages.size(); i++) {
      SchoolEvent msgItem = (SchoolEvent) messages.get(i);
      String recordType = msgItem.location;
      // Only image and audio messages that are not deleted (present 0) and have no local file are
      // downloaded. Files ("F") are fetched on demand in sendFileAttachment instead.
      if ((recordType.equals("I") || recordType.equals("A")) &&
          attachments.get(i) == null && msgItem.present == 0) {
        missing.add(msgItem);
      }

      int replyMessageRef = msgItem.maxSeats;
      // A non-zero ReplyMessageID points at the quoted message. That message is looked up by the
      // replying row's endHour and the reference, so the quote preview can show its image or audio
      // as well.
      if (replyMessageRef != 0) {
        SchoolEvent targetMessage =
            messageDatabase.getGroupMessageByUser(msgItem.endHour, replyMessageRef);
        if (targetMessage != null) {
          String attachmentPath =
              messageDatabase.getAttachmentPath(targetMessage.eventId);
          if (attachmentPath != null && !new File(attachmentPath).exists()) {
            messageDatabase.deleteAttachments(targetMessage.eventId);
            attachmentPath = null;
          }
          if ((targetMessage.location.equals("I") ||
              targetMessage.location.equals("A")) &&
              attachmentPath == null && msgItem.present == 0) {
            missing.add(targetMessage);
          }
        }
      }
    }
    if (missing.size() > 0) {
      // A single request covers all missing attachments. This fragment is then installed as the
      // completion target, whereas sendFileAttachment installs an AttendanceTask there instead.
      messageService.fetchAttachments(currentGroup, missing);
      messageService.unusedStore = this;
    }
  }

  // Builds the toolbar title from the group name or the member names
  public final String getGroupTitle() {
    MessageGroup group = currentGroup;
    int groupType = group.groupType;
    String title = "";
    // Type 1 groups are titled with their members' names joined by ", "; type 0 groups use their
    // own name, and any other type gets "". For example, members A, B and C give "A, B, C", with
    // no separator after the last name.
    if (groupType == 1) {
      ArrayList groupMembers =
          messageDatabase.getGroupMembers(group.id, currentUser.appUserInfoId, true);
      for (int i = 0; i < groupMembers.size(); i++) {
        StudentItem student = (StudentItem) groupMembers.get(i);
        UserInfo accountInformation =
            messageDatabase.getUserInfoByUserId(student.slot);
        if (com.bumptech.glide.e_2.F().equals("en")) {
          title = new StringBuilder(title)
                      .append(accountInformation.englishName)
                      .toString();
        } else {
          title = new StringBuilder(title)
                      .append(accountInformation.chineseName)
                      .toString();
        }
        if (i < groupMembers.size() - 1) {
          title = title + ", ";
        }
      }
    } else if (groupType == 0) {
      if (com.bumptech.glide.e_2.F().equals("en")) {
        title = currentGroup.englishName;
      } else {
        title = currentGroup.chineseName;
      }
    }
    return title;
  }

  // Resolves the sender of each message, with a placeholder for removed members
  public final ArrayList getSenderNames(ArrayList events) {
    // The result runs parallel to events: index i holds the sender of event i.
    ArrayList senders = new ArrayList<>();
    MessageDatabase database = messageDatabase;
    database.openDatabase(database.encryptionKey);
    messageDatabase.beginTransaction();
    for (int i = 0; i < events.size(); i++) {
      SchoolEvent eventItem = (SchoolEvent) events.get(i);
      StudentItem student = messageDatabase.getGroupMemberById(eventItem.startHour);
      // When the member id is not found directly, the current user's own row and the group's
      // member list are searched for a matching index. This keeps names for senders that the
      // direct lookup misses.
      if (student == null) {
        StudentItem currentStudent =
            messageDatabase.getGroupMemberByUser(messageGroupId, userInfoId);
        ArrayList candidates = new ArrayList<>();
        candidates.add(currentStudent);
        candidates.addAll(
            messageDatabase.getGroupMembers(messageGroupId, userInfoId, true));
        for (int j = 0; j < candidates.size(); j++) {
          if (((StudentItem) candidates.get(j)).index == eventItem.startHour) {
            student = (StudentItem) candidates.get(j);
            break;
          }
        }
      }
      // With no match at all, a bilingual "Removed" placeholder user is returned, so the list
      // never holds null and addMessages can pair every message.
      senders.add(student != null
          ? messageDatabase.getUserInfoByUserId(student.slot)
          : new UserInfo("(已刪除)", "(Removed)", 0, "TEMP", 0,
                currentUser.schoolCode));
    }
    messageDatabase.setTransactionSuccessful();
    messageDatabase.endTransaction();
    messageDatabase.releaseConnection();
    return senders;
  }

  // Updates the interface
  public final void refreshView() {
    Activity activity = getActivity();
    if (activity != null) {
      // Posted to the UI thread because callers include download callbacks. It does nothing once
      // the fragment is detached and getActivity() returns null.
      activity.runOnUiThread(new DeferredAction(this, 6));
    }
  }

  /**
   * Rebinds the option bar to the given message each time it opens, so the reply, forward, copy
   * and more actions act on that message. Delete gets no message; request code 4 in
   * onActivityResult deletes selectedMessage instead.
   */
  public final void bindMessageClicks(SchoolEvent message) {
    replyLayout.setOnClickListener(new ChatMessageClickListener(this, message, 0));
    forwardLayout.setOnClickListener(new ChatMessageClickListener(this, message, 1));
    deleteLayout.setOnClickListener(new ChatMenuClickListener(this, 0));
    copyLayout.setOnClickListener(new ChatMessageClickListener(this, message, 2));
    optionsLayout.setOnClickListener(new ChatMessageClickListener(this, message, 3));
  }

  // Handles disconnection from the server
  @Override
  public final void onDisconnected(int reason, String message) {
    // After onDestroy the fragment no longer reconnects, so a closed chat does not revive the
    // shared socket.
    if (!isPaused) {
      messageSender.reconnect();
    }
  }

  // Opens the image viewer for a selected image
  public final void openImageViewer(String path, String source) {
    // The path is remembered so that a cancelled viewer can still have its cache copy deleted in
    // onActivityResult.
    pendingAttachmentPath = path;
    Intent viewerIntent = new Intent(getContext(), GroupMessageImageActivity.class);
    viewerIntent.putExtra("attachmentPath", path);
    viewerIntent.putExtra("attachmentSource", source);
    // -1 is the value given for appGroupMessageID when opening a freshly picked or photographed
    // image.
    viewerIntent.putExtra("appGroupMessageID", -1);

    View rootView = getView();
    // Scales the viewer up from the full bounds of the fragment's view.
    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
        rootView, 0, 0, rootView.getWidth(), getView().getHeight());

    // Look up the hosting activity through the context wrappers
    Context context = getContext();
    Activity activity;
    // Unwraps the ContextWrapper chain until an Activity is found. A context that is not a wrapper
    // at all ends the search with null, and then the viewer is not started. For example, a theme
    // wrapper around the activity is unwrapped once.
    while (true) {
      if (!(context instanceof ContextWrapper)) {
        activity = null;
        break;
      }
      if (context instanceof Activity) {
        activity = (Activity) context;
        break;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (activity != null) {
      // The result comes back as request code 3 with photoPath and photoText.
      startActivityForResult(viewerIntent, 3, options.toBundle());
    }
  }

  @Override
  public final void onDismiss() {
  }

  // Scrolls to the given message, loading earlier messages when needed
  public final void scrollToMessage(int messageId) {
    // 0 is the ReplyMessageID of a message that quotes nothing, so there is no target to scroll
    // to.
    if (messageId == 0) {
      return;
    }

    try {
      int listLength = messageRecyclerView.getHeight();
      // Heights of the list and of its first visible row are used to centre the target. A 1600 px
      // list with 200 px rows gives an offset of 700. An exception here, for example with no row
      // laid out yet, is caught and turns autoScroll back on.
      int itemHeight = messageRecyclerView.getChildAt(0).getHeight();
      autoScroll = false;
      for (int i = 0; i < messageItems.size(); i++) {
        if (((MessageTarget) messageItems.get(i)).session.eventType ==
            messageId) {
          ((HashMap) messageAdapter.selectedItems).put(i, Boolean.TRUE);
          messageRecyclerView.setAdapter(messageAdapter);

          LinearLayoutManager layoutManager =
              (LinearLayoutManager) messageRecyclerView.getLayoutManager();
          layoutManager.scrollToPositionWithOffset(i, listLength / 2 - itemHeight / 2);

          // One second later UI action 7 runs. Attachments of everything now shown are then
          // re-checked, because the list may have grown.
          new Handler().postDelayed(new DeferredAction(this, 7), 1000L);
          ArrayList<SchoolEvent> messages = new ArrayList<>();
          for (MessageTarget item : (ArrayList<MessageTarget>) messageItems) {
            messages.add(item.session);
          }
          updateReplyAttachments(messages);
          return;
        }
      }

      int groupId = currentGroup.id;
      // When the target is not shown, the stored messages older than the first shown one are read;
      // an empty list uses 0.
      int firstLoadedId = messageItems.size() > 0
          ? ((MessageTarget) messageItems.get(0)).session.eventType
          : 0;
      ArrayList remainingMessages =
          messageDatabase.getGroupMessagesBefore(groupId, firstLoadedId);
      if (remainingMessages.size() > 0) {
        ArrayList currentItems = new ArrayList<>();
        // Keeps the first ten shown items, which are the oldest ones, prepends all older messages
        // to them and searches again. The recursion ends when the target is found or nothing older
        // is left, and then noMoreMessages is set. initialLoad false makes later refreshes reload
        // or hint instead of appending.
        for (int i = 0; i < 10; i++) {
          currentItems.add(messageItems.get(i));
        }
        messageItems.clear();
        messageItems.addAll(currentItems);
        messageAdapter.replaceItems(messageItems);
        prependMessages(remainingMessages);
        initialLoad = false;
        scrollToMessage(messageId);
        return;
      }
      noMoreMessages = true;
    } catch (Exception e) {
      e.printStackTrace();
      autoScroll = true;
    }
  }

  // Shows the message options for a message received from another member
  public final void showOneToOneButton(SchoolEvent eventItem) {
    // In post-restricted groups only the restricted bar (menu code 3) is shown, and no message is
    // selected or bound.
    if (currentGroup.postRestricted == 1) {
      cameraLayout.setVisibility(View.VISIBLE);
      cameraLayout.setOnClickListener(new ChatMenuClickListener(this, 3));
    } else {
      replyTypeIcon.setVisibility(View.VISIBLE);
      privateReplyLayout.setVisibility(View.VISIBLE);
      replyContainer.setVisibility(View.VISIBLE);
      // Stickers, audio and files never get the delete button in this bar.
      if (!eventItem.location.equals("S") && !eventItem.location.equals("A") &&
          !eventItem.location.equals("F")) {
        deleteLayout.setVisibility(View.VISIBLE);
      } else {
        deleteLayout.setVisibility(View.GONE);
      }
      String senderId = String.valueOf(eventItem.startHour);
      StudentItem senderMember = messageDatabase.getGroupMemberById(eventItem.startHour);
      UserInfo sender = senderMember == null ? null
          : messageDatabase.getUserInfoByUserId(senderMember.slot);
      if (sender == null) {
        replyLayout.setVisibility(View.GONE);
      } else if (new MessageDatabase(application, 5)
                     .getSchoolFlag(currentUser.schoolCode, "GroupMessage_ShowOneToOne")
                     .equals("1") &&
          currentGroup.groupType != 1 && privateReplyEnabled) {
        int senderIntranetId = sender.intranetUserId;
        if (senderIntranetId != currentUser.intranetUserId) {
          if (messageDatabase.hasPrivateReply(senderIntranetId)) {
            replyLayout.setVisibility(View.VISIBLE);
          } else {
            replyLayout.setVisibility(View.GONE);
          }
        }
      } else {
        replyLayout.setVisibility(View.GONE);
      }
      attachmentLayout.setVisibility(View.VISIBLE);
      // INVISIBLE rather than GONE keeps the input's space, so the option bar replaces it without
      // the list resizing.
      chatBox.setVisibility(View.INVISIBLE);
      selectedMessage = eventItem;
      mediaPanel.setVisibility(View.GONE);
      isDialogShowing = Boolean.FALSE;
      bindMessageClicks(eventItem);
    }
  }

  // Shows the message options for a message that is not deleted
  public final void showMessageOptions(SchoolEvent eventItem) {
    int deleteStatus = eventItem.present;
    // Delete statuses 1 and 2 mark deleted messages, which get no options at all.
    if (deleteStatus != 1 && deleteStatus != 2) {
      selectedMessage = eventItem;
      if (currentGroup.postRestricted == 1) {
        cameraLayout.setVisibility(View.VISIBLE);
        // Unlike showOneToOneButton, the restricted case here uses menu code 2 and has already
        // recorded the message as selectedMessage.
        cameraLayout.setOnClickListener(new ChatMenuClickListener(this, 2));
      } else {
        replyTypeIcon.setVisibility(View.VISIBLE);
        privateReplyLayout.setVisibility(View.VISIBLE);
        replyContainer.setVisibility(View.VISIBLE);
        if (!eventItem.location.equals("S") && !eventItem.location.equals("A") &&
            !eventItem.location.equals("F")) {
          deleteLayout.setVisibility(View.VISIBLE);
        } else {
          deleteLayout.setVisibility(View.GONE);
        }
        // Hidden first, so that every path below shows it only when the private-reply rules pass.
        replyLayout.setVisibility(View.GONE);
        String senderId = String.valueOf(eventItem.startHour);
        StudentItem member =
            messageDatabase.getGroupMemberById(eventItem.startHour);
        MessageDatabase accountDb = new MessageDatabase(application, 5);
        if (member == null) {
          replyLayout.setVisibility(View.GONE);
        } else {
          UserInfo sender = messageDatabase.getUserInfoByUserId(member.slot);
          if (accountDb.getSchoolFlag(currentUser.schoolCode,
                  "GroupMessage_ShowOneToOne").equals("1") &&
              currentGroup.groupType != 1 && privateReplyEnabled) {
            int senderIntranetId = sender.intranetUserId;
            if (senderIntranetId != currentUser.intranetUserId) {
              if (messageDatabase.hasPrivateReply(senderIntranetId)) {
                replyLayout.setVisibility(View.VISIBLE);
              } else {
                replyLayout.setVisibility(View.GONE);
              }
            } else {
              replyLayout.setVisibility(View.GONE);
            }
          } else {
            replyLayout.setVisibility(View.GONE);
          }
        }
      }
      attachmentLayout.setVisibility(View.VISIBLE);
      // Forward is offered here but is not touched by showOneToOneButton.
      forwardLayout.setVisibility(View.VISIBLE);
      chatBox.setVisibility(View.INVISIBLE);
      mediaPanel.setVisibility(View.GONE);
      isDialogShowing = Boolean.FALSE;
      bindMessageClicks(eventItem);
    }
  }

  // Reads the whole stream; null when it holds more than 10485760 bytes. Flag 0 is
  // Base64.DEFAULT, which inserts line breaks into the output.
  static String readBase64UpTo10Mb(InputStream is) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] chunk = new byte[8192];
    int count;
    // 10485760 is 10 × 1024 × 1024. Reading stops as soon as the buffer passes that size, so at
    // most one chunk beyond the limit is read and a large file is never read to its end. Exactly
    // 10485760 bytes is encoded; 10485761 bytes returns null. The caller closes the stream.
    while (out.size() <= 10485760 && (count = is.read(chunk)) != -1) {
      out.write(chunk, 0, count);
    }
    return out.size() <= 10485760 ? Base64.encodeToString(out.toByteArray(), 0) : null;
  }

  @Override
  public final void onConnected() {
    Activity activity = getActivity();
    if (activity != null) {
      // Posted to the UI thread because connection callbacks can arrive on the socket thread.
      activity.runOnUiThread(new DeferredAction(this, 3));
    }
  }

  // Opens a file attachment, downloading it first when it is missing
  public final void sendFileAttachment(SchoolEvent eventItem, int attachmentType) {
    Activity activity = getActivity();
    if (activity != null) {
      // UI action 5 runs first; onActivityResult also posts it before reading a picked file.
      activity.runOnUiThread(new DeferredAction(this, 5));
    }
    ArrayList<SchoolEvent> singleItemList = new ArrayList<>();
    singleItemList.add(eventItem);
    ArrayList attachmentList = getAttachmentFiles(singleItemList);
    ArrayList missingMessages = new ArrayList<>();
    for (int i = 0; i < singleItemList.size(); i++) {
      SchoolEvent item = singleItemList.get(i);
      // Only file ("F") messages without a local copy are fetched. Anything else, and a file that
      // is already present, goes straight to refreshView.
      if (item.location.equals("F") && attachmentList.get(i) == null) {
        missingMessages.add(item);
      }
    }
    if (missingMessages.size() > 0) {
      messageService.fetchAttachments(currentGroup, missingMessages);
      // The completion target is an AttendanceTask carrying attachmentType and code 17, instead of
      // this fragment as in updateReplyAttachments.
      messageService.unusedStore =
          new AttendanceTask(attachmentType, 17, this);
    } else {
      refreshView();
    }
  }

  // Clears the reply state
  public final void clearReplyState() {
    // -1 in replyMessageId and replyGroupId marks that no reply is pending. pendingSendExt and the
    // copies saved in the activity preferences are not touched here.
    replyMessageId = -1;
    replyGroupId = -1;
    replySenderEng = "";
    replySenderChin = "";
    replyContent = "";
    replyType = "";
    replyAttachmentPath = "";
    replyFileName = "";
    pendingSendType = "";
    pendingSendData = "";
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    com.bumptech.glide.e_2.Y(application);

    // Request codes: 6 group info, 3 image viewer, 0 camera, 200 sticker-pack add, 1 gallery
    // image, 2 file picker, 4 delete confirmation, 5 forward. Each block checks its own code, so
    // one result passes through all of them.
    if (resultCode == Activity.RESULT_OK && requestCode == 6) {
      // Group info answering UpdateGroupInfo 6 closes the chat with a back press.
      if (data.getIntExtra("UpdateGroupInfo", -1) == 6) {
        getActivity().onBackPressed();
      }
    } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
      String photoPath = data.getStringExtra("photoPath");
      String photoText = data.getStringExtra("photoText");
      // If orientation correction throws, the uncorrected bitmap stays in pendingBitmap.
      Bitmap loadedBitmap = pendingBitmap = imageHelper.loadBitmap(photoPath);
      try {
        pendingBitmap = imageHelper.correctOrientation(photoPath, loadedBitmap);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // The extension is taken from the last dot, so "/data/img.jpg" gives ".jpg".
      String extension = pendingImageExt =
          photoPath.substring(photoPath.lastIndexOf("."));
      // While a reply is pending, the image is staged as an "I" follow-up and only the quoting
      // record is sent now. Otherwise the caption goes through sendTextMessage, which sends the
      // pending image with it.
      if (replyMessageId != -1) {
        pendingSendType = "I";
        pendingSendExt = extension;
        pendingGroupInfoUpdate = replyGroupId;
        replyFileName = photoText;
        pendingSendData = imageHelper.encodeBitmap(pendingBitmap);
        sendReply();
      } else {
        hasPendingImage = Boolean.TRUE;
        sendTextMessage(photoText);
      }
      // On Android Q and later, copies under a cache path are deleted once they have been encoded,
      // and after a cancel as well.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
          photoPath.contains("cache")) {
        new File(photoPath).delete();
      }
      pendingAttachmentPath = null;
    } else if (requestCode == 3 && resultCode == Activity.RESULT_CANCELED) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        String attachmentPath = pendingAttachmentPath;
        if (attachmentPath != null && attachmentPath.contains("cache")) {
          new File(attachmentPath).delete();
        }
      }
      pendingAttachmentPath = null;
    }

    String photoPath;
    Bitmap cameraBitmap;
    // The camera path comes from the preference openCamera wrote. For every other request code the
    // path is "" and the bitmap null, so the viewer below opens only after a photo was taken.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      Context appContext = application;
      photoPath = appContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                      .getString("MessagingFragment_PhotoPath", "");
      cameraBitmap = imageHelper.loadBitmap(photoPath);
      try {
        cameraBitmap = imageHelper.correctOrientation(photoPath, cameraBitmap);
      } catch (IOException e) {
        e.printStackTrace();
      }
      String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
    } else {
      cameraBitmap = null;
      photoPath = "";
    }

    if (requestCode == 200) {
      // A cancelled sticker-pack add that brings no data shows the sticker_pack_not_added error
      // dialog.
      if (resultCode == 0) {
        if (data != null) {
          data.getStringExtra("validation_error");
        } else {
          new StickerPackErrorDialog().show(
              getParentFragmentManager(), "sticker_pack_not_added");
        }
      }
    } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
      Uri uri = data.getData();
      // Gallery picks go through the same callback (CallbackDispatcher2 code 28) as the photo
      // picker registered in onCreateView.
      ObjectHolder.loadImageFromUri(
          getContext(), uri, imageHelper, new CallbackDispatcher2(28, this));
    }

    if (cameraBitmap != null) {
      openImageViewer(photoPath != "" ? photoPath : "",
          photoPath != "" ? "Camera" : "Album");
    }

    if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
      try {
        Activity activity = getActivity();
        if (activity != null) {
          activity.runOnUiThread(new DeferredAction(this, 5));
        }
        Uri uri = data.getData();
        String scheme = uri.getScheme();
        File file = new File(uri.getPath());
        String filename;
        String filetype;
        String file64 = null;
        // Content URIs are named from OpenableColumns.DISPLAY_NAME. A name without a dot makes the
        // substring throw; that is caught below, so nothing is sent.
        if (scheme.equals("content")) {
          String[] projection = {OpenableColumns.DISPLAY_NAME};
          Cursor nameCursor = getActivity().getContentResolver()
                                  .query(uri, projection, null, null, null);
          nameCursor.moveToFirst();
          filename = nameCursor.getString(nameCursor.getColumnIndex(projection[0]));
          nameCursor.close();
          filetype = filename.substring(filename.lastIndexOf("."));
          ContentResolver contentResolver = getActivity().getContentResolver();
          boolean readAsVirtual = false;
          if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
            Cursor flagCursor = getActivity().getContentResolver().query(
                uri, new String[] {DocumentsContract.Document.COLUMN_FLAGS},
                null, null, null);
            int flags = flagCursor.moveToFirst() ? flagCursor.getInt(0) : 0;
            flagCursor.close();

            // Virtual documents have no direct stream and are opened as a typed stream
            if ((flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0) {
              String[] streamTypes = contentResolver.getStreamTypes(uri,
                  MimeTypeMap.getSingleton().getMimeTypeFromExtension(filetype));
              if (streamTypes == null || streamTypes.length < 1) {
                throw new FileNotFoundException();
              }
              FileInputStream typedStream = contentResolver
                  .openTypedAssetFileDescriptor(uri, streamTypes[0], null)
                  .createInputStream();
              file64 = readBase64UpTo10Mb(typedStream);
              typedStream.close();
              readAsVirtual = true;
            }
          }
          if (!readAsVirtual) {
            InputStream is = getActivity().getContentResolver().openInputStream(uri);
            file64 = readBase64UpTo10Mb(is);
            is.close();
          }
        } else {
          FileInputStream is = new FileInputStream(file);
          int length = (int) file.length();
          // Plain files up to 10485760 bytes are read into an array the size of the file and
          // encoded. Larger files leave file64 null and end in the too-large toast.
          if (length <= 10485760) {
            byte[] byteArray = new byte[Math.min(length, 10485760)];
            is.read(byteArray);
            file64 = Base64.encodeToString(byteArray, 0);
          }
          is.close();
          filename = uri.getLastPathSegment();
          filetype = filename.substring(filename.lastIndexOf("."));
        }
        if (file64 != null) {
          // As with images, a pending reply stages the file as an "F" follow-up. Without one, it
          // is sent at once as an "F" message named after the file.
          if (replyMessageId != -1) {
            pendingSendType = "F";
            pendingGroupInfoUpdate = replyGroupId;
            replyFileName = filename;
            pendingSendData = file64;
            pendingSendExt = filetype;
            sendReply();
          } else {
            SchoolEvent messageItem = new SchoolEvent(
                filename, "F", new Date(),
                currentMember.index, currentGroup.id,
                pendingGroupInfoUpdate);
            sendMessage(messageItem, file64, filetype);
          }
        } else {
          Toast.makeText(getActivity(),
              getActivity().getString(R.string.file_too_large_error),
              Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Runs after success and failure alike, so the state UI action 5 set up is refreshed either
      // way.
      refreshView();
    }

    if (requestCode == 4) {
      messageSender = WebSocketManager.getInstance(application, currentUser);
      // Admins ("A") delete with status 2 and other members with status 1. This request code is
      // handled whatever the result code.
      int action = currentMember.label.equals("A") ? 2 : 1;
      WebSocketManager sender = messageSender;
      SchoolEvent eventItem = selectedMessage;
      MessageGroup group = currentGroup;
      UserInfo user = (UserInfo) sender.session;
      JSONObject obj = new JSONObject();
      // The date is sent formatted as "yyyy-MM-dd HH:mm:ss" in the device time zone, taken from
      // the selected message.
      String startDateString =
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(eventItem.eventDate).toString();
      try {
        obj.put("RequestMethod", "deleteGroupMessageByWebSocket");
        obj.put("SchoolCode", user.schoolCode);
        obj.put("IntranetUserID", user.intranetUserId);
        obj.put("GroupID", group.groupId);
        obj.put("MessageID", eventItem.eventType);
        obj.put("DeleteStatus", action);
        obj.put("DateInput", startDateString);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      sender.sendRaw(obj.toString());
    }

    if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
      int numberOfForwardGroup = data.getIntExtra("numberOfForwardGroup", -1);
      Handler handler = new Handler();
      // Forwards to several groups run UI action 1 after 700 ms. A forward to exactly one other
      // group posts the dispatcher step after 1300 ms and UI action 2 after 500 ms; forwarding to
      // the current group schedules neither.
      if (numberOfForwardGroup > 1) {
        handler.postDelayed(new DeferredAction(this, 1), 700L);
      } else {
        int selectedGroupId = data.getIntExtra("selectGroupID", -1);
        if (selectedGroupId != currentGroup.groupId) {
          Intent intent = new Intent(application, ChatFragment.class);
          intent.putExtra("numberOfForwardGroup", numberOfForwardGroup);
          intent.putExtra("selectedGroupID", selectedGroupId);
          ActionDispatcher dispatcher = actionDispatcher;
          if (numberOfForwardGroup == 1) {
            new Handler().postDelayed(
                new IndexedRunnable(selectedGroupId, 6, dispatcher), 1300L);
          }
          handler.postDelayed(new DeferredAction(this, 2), 500L);
        }
      }
      // Refreshes in every forward case, so a copy forwarded into this group shows up.
      onRefresh();
    }
  }

  // Sends a message to the server and resets the input on success
  public final void sendMessage(
      SchoolEvent messageToSend, String groupMessage, String postExtension) {
    // The newest shown MessageID, or 0 for an empty list, goes along with the send.
    int lastMessageId = messageItems.size() > 0
        ? ((MessageTarget) messageItems.get(messageItems.size() - 1)).session.eventType
        : 0;
    if (messageSender.sendGroupMessageWithAttachment(
            lastMessageId, currentGroup, messageToSend, groupMessage,
            postExtension, pendingGroupInfoUpdate)) {
      // Only a successful send clears the input, the image preview and the pending image. After
      // the clear, the empty input gives button type 1.
      messageInput.setText("");
      attachmentContainer.removeAllViews();
      pendingBitmap = null;
      hasPendingImage = Boolean.FALSE;
      if (messageInput.getText().toString().isEmpty()) {
        chatBox.setButtonType(1);
      } else {
        chatBox.setButtonType(2);
      }
    }
    // The reference and the reply bar are reset after every attempt, even a failed one, so the
    // next message does not quote by accident.
    pendingGroupInfoUpdate = 0;
    replyBar.setVisibility(View.GONE);
  }

  // Reloads the messages in the background
  @Override
  public final void reloadMessages() {
    // Starts the same BackgroundTask code 12 that onViewCreated and onGroupUpdated use to load the
    // messages off the UI thread.
    new BackgroundTask(12, this).executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  // Sends a reply that quotes the selected message
  public final void sendReply() {
    SchoolEvent eventItem;
    // The quoting record's type is "P" plus the replied type, and it carries replyGroupId as its
    // reference. Only this record is sent here; the staged payload follows from onRefresh once the
    // record arrives.
    if (replyType.equals("T")) {
      eventItem = new SchoolEvent(
          replyContent, "PT", new Date(),
          currentMember.index, currentGroup.id, replyGroupId);
    } else if (replyType.equals("I")) {
      // Image quotes append the replied MessageID to the content, and replyContent itself is
      // changed too: "caption" with id 42 becomes "caption,42".
      replyContent = replyContent + "," + replyMessageId;
      eventItem = new SchoolEvent(
          replyContent, "PI", new Date(),
          currentMember.index, currentGroup.id, replyGroupId);
    } else if (replyType.equals("A")) {
      eventItem = new SchoolEvent(
          replyContent, "PA", new Date(),
          currentMember.index, currentGroup.id, replyGroupId);
    } else if (replyType.equals("S")) {
      eventItem = new SchoolEvent(
          replyContent, "PS", new Date(),
          currentMember.index, currentGroup.id, replyGroupId);
    } else if (replyType.equals("F")) {
      // File quotes carry replyFileName instead of replyContent.
      eventItem = new SchoolEvent(
          replyFileName, "PF", new Date(),
          currentMember.index, currentGroup.id, replyGroupId);
    } else {
      eventItem = null;
    }
    sendMessage(eventItem, "", "");
  }

  public final void sendStickerMessage(String name) {
    // An empty name sends nothing. Otherwise the sticker name is the content of an "S" message
    // without a payload.
    if (!name.equals("")) {
      SchoolEvent messageItem = new SchoolEvent(
          name, "S", new Date(), currentMember.index,
          currentGroup.id, pendingGroupInfoUpdate);
      sendMessage(messageItem, "", "");
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    isDialogShowing = Boolean.FALSE;
    groupMessageCache = new LinkedHashMap<>();
    currentInstance = this;
    // Everything below depends on the hosting activity and on the arguments AppUserInfoID,
    // AppMessageGroupID and AppAccountID, so the fragment must be created with them.
    application = (MyApplication) getActivity().getApplicationContext();
    messageDatabase = new MessageDatabase(application, 3);
    imageHelper = new ErrorListener(11);
    Bundle groupArgs = getArguments();
    userInfoId = groupArgs.getInt("AppUserInfoID");
    messageGroupId = groupArgs.getInt("AppMessageGroupID");
    accountId = groupArgs.getInt("AppAccountID");
    sendUpdateMessage = groupArgs.getInt("SendUpdateMessage", 0);
    // The keys "sticker_1" to "sticker_10" map to the links that add each pack. The same keys
    // index stickerNames, and stickerKeys keeps their order for lookup by position.
    stickerUrls.put("sticker_1", "https://signal.art/addstickers/#pack_id=53ddf20e70777607c8848246f50d8b32&pack_key=5f3098eb7d4db43e9d61b1be3d6f87eadd71281b9d4f299d75db600086ff57be");
    stickerUrls.put("sticker_2", "https://signal.art/addstickers/#pack_id=f30a4e12f57dad12207f4d82c1eef9fa&pack_key=47f777ba87c463615c421aa94dc6d59e4b38b648ddda1ffb99477785c8eab782");
    stickerUrls.put("sticker_3", "https://signal.art/addstickers/#pack_id=a3719f280da3e7ef0c66ff0ab0396ca2&pack_key=7b78846715af10895752f3038357f4f0d40c4f3b6515d85a89e78d7ddf81e4d9");
    stickerUrls.put("sticker_4", "https://signal.art/addstickers/#pack_id=4372ed8ac61a2a4e9b6ddc3ad3d690de&pack_key=92e55df6b5abdaf333e869b68851ac4389ea7acd8d10639ca5f6d287f57508f7");
    stickerUrls.put("sticker_5", "https://signal.art/addstickers/#pack_id=4308bcb45f1f9325c6e419e2e78a987b&pack_key=94190248c4c393d03a8d346fbe4ef6bc0991dc83df418daaa07e7f8bbcd7b413");
    stickerUrls.put("sticker_6", "https://signal.art/addstickers/#pack_id=12fe13b649b6a1d4e92cee54b0ae84d0&pack_key=9ce280e50bb48fdd0da23f97e33a44f11a1d30e65c187fe5767d5f579cbeb3bc");
    stickerUrls.put("sticker_7", "https://signal.art/addstickers/#pack_id=b7bd721aeaeabf27018ad9ccdfa1e929&pack_key=adac3f91a93369620f50f1584633958624dccb3d0dfd18e44308e54c4caee9e4");
    stickerUrls.put("sticker_8", "https://signal.art/addstickers/#pack_id=96e49ac7fed196f3bd9d90c6f0c0fe89&pack_key=0b5836d5e32bd8b4c5ff4d6a8bc95cfd800cf2e2b14935dca7cd491008d29889");
    stickerUrls.put("sticker_9", "https://signal.art/addstickers/#pack_id=20dd8d728725b29694e4f7e5e5b438bc&pack_key=845809d0bacabed3c8c35410ff95b70ca2a564d2bea3e499310376f61e0651e6");
    stickerUrls.put("sticker_10", "https://signal.art/addstickers/#pack_id=c9e345c4209803e6b6159f8b9fac6918&pack_key=0466f2aff7e044c5c85dd43bd8954b48fd56da25178169ff19801a89c23c270f");

    stickerNames.put("sticker_1", "SchoolHub Happy New Year 2023");
    stickerNames.put("sticker_2", "SchoolHub 祝你兔年大吉");
    stickerNames.put("sticker_3", "同你一齊放暑假");
    stickerNames.put("sticker_4", "SchoolHub 陪你開學～");
    stickerNames.put("sticker_5", "SchoolHub 又到聖誕又到聖誕貼圖包");
    stickerNames.put("sticker_6", "SchoolHub「龍」重登場新春貼圖包");
    stickerNames.put("sticker_7", "SchoolHub 校園日常貼圖包");
    stickerNames.put("sticker_8", "SchoolHub 開心放暑假");
    stickerNames.put("sticker_9", "SchoolHub 祝你聖誕快樂");
    stickerNames.put("sticker_10", "SchoolHub 陪你一齊過蛇年");
    stickerKeys.add("sticker_1");
    stickerKeys.add("sticker_2");
    stickerKeys.add("sticker_3");
    stickerKeys.add("sticker_4");
    stickerKeys.add("sticker_5");
    stickerKeys.add("sticker_6");
    stickerKeys.add("sticker_7");
    stickerKeys.add("sticker_8");
    stickerKeys.add("sticker_9");
    stickerKeys.add("sticker_10");
    TeacherDao teacherDao = new TeacherDao(application);
    // Obtain current user information
    currentUser = messageDatabase.getUserInfoByUserId(userInfoId);
    // Obtain current group member information
    currentMember =
        messageDatabase.getGroupMemberByUser(messageGroupId, userInfoId);
    // Obtain current group information
    currentGroup = messageDatabase.getMessageGroupById(messageGroupId);
    // Obtain server configuration
    serverConfig = new AccountDatabase(application).findSchoolByCode(currentUser.schoolCode);

    GroupMessageApi service = new GroupMessageApi(application, currentUser);
    messageService = service;
    // The API object reports chat events and request results back to this fragment.
    service.chatListener = this;
    service.requestCache = this;

    // Request the sticker list of the school
    UserInfo serviceUser = service.currentUser;
    // Asks the server for the school's sticker list. ResponseHandler code 2 receives the answer on
    // the API object, and the request is queued with the tag "group sticker".
    JSONObject stickerRequestBody = new JSONObject();
    try {
      stickerRequestBody.put("RequestMethod", "getGroupMessageStickerList");
      stickerRequestBody.put("SchoolCode", serviceUser.schoolCode);
      stickerRequestBody.put("IntranetUserID", serviceUser.intranetUserId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ResponseHandler responseHandler = new ResponseHandler(2, service);
    app.errors.ErrorListener errorHandler = new app.errors.ErrorListener(7);
    JsonBodyRequest stickerRequest = new JsonBodyRequest(
        "https://apps.school.example/webserviceapi/", stickerRequestBody,
        responseHandler, errorHandler, 0);
    stickerRequest.tag = "group sticker";
    stickerRequest.retryPolicy = new L1.e_2(1.0F, 60000, 1);
    app.media.TaggedHolder.getInstance(service.context).getLoader().add(stickerRequest);

    // The same fragment receives both group-list and member-group-list results.
    messageService.groupList = messageService.memberGroupList = this;
    String groupValue =
        new MessageDatabase(application, 5).getSchoolFlag(currentUser.schoolCode,
            "GroupMessage_CreateGroup");
    if (groupValue != null) {
      if (groupValue.equals("1")) {
        createGroupAllowed = 1;
      } else {
        createGroupAllowed = 0;
      }
    }
    ArrayList items = messageItems = new ArrayList<>();
    // The adapter shares messageItems through replaceItems. It also holds the user, the group and
    // the membership, which it reads when drawing rows.
    RecordListAdapter adapter = new RecordListAdapter(1);
    adapter.items = new ArrayList<>();
    adapter.selectedItems = new HashMap<>();
    adapter.selectionMode = Boolean.FALSE;
    adapter.replaceItems(items);
    adapter.currentUser = currentUser;
    adapter.context = currentGroup;
    adapter.extraState = currentMember;
    adapter.imageLoader = new HeartBeatStore(11);
    messageAdapter = adapter;
    adapter.selectable = this;
    isPaused = false;
    noMoreMessages = false;
    initialLoad = true;

    toolbarTitle = getActivity().getString(R.string.group_messaging_toolbar_title);

    errorCount = 0;

    // Listens for local "UpdateGroupInfo" broadcasts through ActionReceiver code 18. It is
    // unregistered in onDestroy.
    groupUpdateReceiver = new ActionReceiver(18, this);
    IntentFilter updateFilter = new IntentFilter("UpdateGroupInfo");
    LocalBroadcastManager.getInstance(application).registerReceiver(
        groupUpdateReceiver, updateFilter);
  }

  // Sends a text message, or an image message when an image is pending
  public final void sendTextMessage(String message) {
    // Empty text with no pending image sends nothing. With a pending image the caption may be
    // empty.
    if (message.equals("") && !hasPendingImage) {
      return;
    }
    SchoolEvent messageItem;
    String encodedBitmap;
    String postExtension;
    if (hasPendingImage) {
      // A pending image with a bitmap becomes an "I" message with the encoded bitmap and
      // pendingImageExt. Without a bitmap, the text falls back to a plain "T" message.
      if (pendingBitmap != null) {
        messageItem = new SchoolEvent(
            message, "I", new Date(),
            currentMember.index, currentGroup.id,
            pendingGroupInfoUpdate);
        encodedBitmap = imageHelper.encodeBitmap(pendingBitmap);
        postExtension = pendingImageExt;
      } else {
        messageItem = new SchoolEvent(
            message, "T", new Date(),
            currentMember.index, currentGroup.id,
            pendingGroupInfoUpdate);
        encodedBitmap = "";
        postExtension = "";
      }
    } else {
      messageItem = new SchoolEvent(
          message, "T", new Date(),
          currentMember.index, currentGroup.id,
          pendingGroupInfoUpdate);
      encodedBitmap = "";
      postExtension = "";
    }
    sendMessage(messageItem, encodedBitmap, postExtension);
  }

  // Sets options menu for the fragment
  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.group_message_option_menu, menu);

    MessageGroup group = currentGroup;
    // For type 1 groups, the group-info item is hidden when the group has no member of type 'A' or
    // when group creation is not allowed. Type 0 groups always keep it.
    if (group.groupType == 1) {
      MessageDatabase database = messageDatabase;
      int groupIdValue = group.id;
      database.openDatabase(database.encryptionKey);
      int messageCount = 0;
      String messageQuery = "SELECT COUNT(*) as Count FROM group_member" +
                            " WHERE AppMessageGroupID = " +
                            groupIdValue +
                            " AND MemberType = 'A'";
      Cursor messageElements = database.database.rawQuery(messageQuery, null);
      // COUNT(*) yields a single row, so the loop leaves messageCount holding that count.
      if (messageElements.moveToFirst()) {
        do {
          messageCount = messageElements.getInt(
              messageElements.getColumnIndex("Count"));
        } while (messageElements.moveToNext());
      }
      messageElements.close();
      database.releaseConnection();
      if (messageCount == 0 || createGroupAllowed == 0) {
        menu.findItem(R.id.group_option_menu_item_group_info).setVisible(false);
      }
    }
  }

  // Asks the other group members to refresh the group info
  public final void notifyGroupInfoUpdated() {
    WebSocketManager sender = messageSender;
    int intranetUserId = currentUser.intranetUserId;
    int groupId = currentGroup.groupId;
    UserInfo user = (UserInfo) sender.session;
    String userNameEng = user.englishName;
    // The request starts from the session's fields, then overrides the method, school, group and
    // user. Other members are asked to reload this group's info.
    JSONObject obj = RequestJson.fromSession((UserInfo) sender.session);
    try {
      obj.put("RequestMethod", "updateGroupInfoForGroupMembers");
      obj.put("SchoolCode", user.schoolCode);
      obj.put("GroupID", groupId);
      obj.put("IntranetUserID", intranetUserId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    sender.sendRaw(obj.toString());
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_chat, container, false);
    (photoPickerHolder =
        new ObjectHolder(this, 22, new CallbackDispatcher2(28, this))).registerPhotoPicker();
    Toolbar groupToolbar = (Toolbar) rootView.findViewById(R.id.group_message_toolbar);
    toolbar = groupToolbar;
    groupToolbar.setTitle(getGroupTitle());
    MediaStoreUtils.styleToolbar(groupToolbar);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    // The toolbar becomes the support action bar with a list icon as home. onOptionsItemSelected
    // handles that home tap.
    activity.setSupportActionBar(groupToolbar);
    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setHomeAsUpIndicator(R.drawable.ic_list_24dp);
    actionBar.setDisplayHomeAsUpEnabled(true);
    // Restores a reply that was being written, from the activity's private preferences. onResume
    // removes these keys, so they only survive until the next resume.
    SharedPreferences savedPreferences = getActivity().getPreferences(0);
    replyType = savedPreferences.getString("reply_type", "");
    replyContent = savedPreferences.getString("reply_content", "");
    replySenderEng = savedPreferences.getString("reply_sender_eng", "");
    replySenderChin = savedPreferences.getString("reply_sender_chin", "");
    replyGroupId = savedPreferences.getInt("reply_group_id", -1);
    replyMessageId = savedPreferences.getInt("reply_message_id", -1);
    replyAttachmentPath =
        savedPreferences.getString("reply_message_attachment_path", "");
    return rootView;
  }

  // Shows either the chat box or the reason why the user cannot send
  public final void setupNonOfficeHourView(boolean hidden) {
    MessageGroup group = currentGroup;
    int officeHourMode = group.isAllowMemberReply;
    String member = currentMember.label;
    // Manual non-office-hour mode hides the input in every case. Otherwise the input shows unless
    // hidden is true or the member may not reply; admins ("A") pass the reply check.
    if (group.nonOfficeHourEnabled == 1) {
      chatBox.setVisibility(View.INVISIBLE);
      nonOfficeHourLayout.setVisibility(View.VISIBLE);
      nonOfficeHourText.setText(
          application.getString(R.string.non_office_hour_message_manual_msg));
    } else if (!hidden && (officeHourMode != 0 || member.equals("A"))) {
      nonOfficeHourLayout.setVisibility(View.GONE);
      chatBox.setVisibility(View.VISIBLE);
    } else {
      chatBox.setVisibility(View.INVISIBLE);
      nonOfficeHourLayout.setVisibility(View.VISIBLE);
      // Members of a group that does not allow replies get the specific-time message. Everyone
      // else who lands here, such as an admin hidden by the caller, gets the cannot-send message.
      int messageResId = currentGroup.isAllowMemberReply == 0 &&
              !currentMember.label.equals("A")
          ? R.string.non_office_hour_message_specific_time_msg
          : R.string.group_cannot_send_msg_admin_msg;
      nonOfficeHourText.setText(application.getString(messageResId));
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    clearReplyState();
    // From now on errors and disconnects no longer reconnect. Marking the group read and
    // unregistering the receiver mirror what onCreate set up.
    isPaused = true;
    messageDatabase.markMessagesRead(currentGroup.id);
    LocalBroadcastManager.getInstance(application)
        .unregisterReceiver(groupUpdateReceiver);
    cancelPendingSticker();
  }

  public final void addMessages(ArrayList messages, Boolean showAll) {
    // Get sender names for messages
    ArrayList senderNames = getSenderNames(messages);

    // Get attachments for messages
    ArrayList attachments = getAttachmentFiles(messages);

    // Pair messages with senders and attachments
    ArrayList messageData = new ArrayList<>();
    for (int i = 0; i < messages.size(); i++) {
      MessageTarget msgItem = new MessageTarget(
          (SchoolEvent) messages.get(i), (UserInfo) senderNames.get(i),
          (String) attachments.get(i));
      messageData.add(msgItem);
    }

    // Update message display and adapter
    messageItems.addAll(messageData);
    messageAdapter.replaceItems(messageItems);
    messageAdapter.notifyDataSetChanged();

    // With showAll, UI action 0 is posted to run after this pass instead of inline. Without it,
    // new rows only reveal the hint once the first refresh has happened.
    if (showAll) {
      new Handler().postDelayed(new DeferredAction(this, 0), 0L);
    } else if (messagesLoaded) {
      loadMoreView.setVisibility(View.VISIBLE);
    }
  }

  // Older messages (a page read while scrolling up) go before the displayed ones.
  public final void addMessages(ArrayList messages) {
    // This single-argument overload prepends, unlike the two-argument one, which appends.
    prependMessages(messages);
  }

  public final void addNewMessages(ArrayList messages, Boolean showAll) {
    addMessages(messages, showAll);
  }

  // Clears the list and loads the stored messages again.
  @Override
  public final void reset() {
    // With the list empty, onRefresh starts from MessageID 0 and reloads every stored message of
    // the group.
    messageItems.clear();
    messageAdapter.replaceItems(messageItems);
    onRefresh();
  }

  // A finished list sync may have changed this group's info and stored its messages.
  @Override
  public final void onIdle() {
    onGroupUpdated();
  }

  // Messages stored for this chat's requests are shown like pushed ones.
  @Override
  public final void onNewMessagesSaved() {
    onRefresh();
  }

  @Override
  public final void onNewMessagesFailed() {
  }

  // A failed sync stored nothing; the chat keeps what it shows.
  @Override
  public final void onFailed() {
  }

  public final void prependMessages(ArrayList messages) {
    // Get sender names for messages
    ArrayList senderNames = getSenderNames(messages);

    // Get attachments for messages
    ArrayList attachments = getAttachmentFiles(messages);

    // Pair messages with senders and attachments
    ArrayList messageData = new ArrayList<>();
    for (int i = 0; i < messages.size(); i++) {
      MessageTarget msgItem = new MessageTarget(
          (SchoolEvent) messages.get(i), (UserInfo) senderNames.get(i),
          (String) attachments.get(i));
      messageData.add(msgItem);
    }

    // Insert new messages at the beginning
    messageItems.addAll(0, messageData);
    messageAdapter.replaceItems(messageItems);
    messageAdapter.notifyDataSetChanged();

    // After jumping to the end, the list scrolls to the row that was first before the insert. For
    // example, after 15 older messages, position 15 is the previously first message, so the view
    // does not jump to the top.
    messageRecyclerView.scrollToPosition(messageAdapter.items.size() - 1);
    if (messages.size() > 0) {
      messageRecyclerView.scrollToPosition(messages.size());
    }
  }

  // Decides whether the user may send and schedules the end of the sending window
  public final void updateVisibility() {
    boolean canSend;
    // Admins ("A") can always send. Members need replies allowed; with no reply time only mode 1
    // allows them, and with a reply time they may send within allowReplyTime minutes of the latest
    // admin message.
    if (!currentMember.label.equals("A")) {
      MessageGroup group = currentGroup;
      int officeHourMode = group.isAllowMemberReply;
      canSend = false;
      if (officeHourMode != 0) {
        if (group.allowReplyTime == 0) {
          if (officeHourMode == 1) {
            canSend = true;
          }
        } else {
          Date lastAdminMessageDate =
              messageDatabase.getLastAdminMessageDate(group.id);
          if (lastAdminMessageDate != null) {
            long currentTime = System.currentTimeMillis();
            long lastMessageTime = lastAdminMessageDate.getTime();
            // allowReplyTime is in minutes. With 30, a member may send until 1800000 ms after the
            // last admin message, and without any admin message the member cannot send.
            if (currentTime <= currentGroup.allowReplyTime * 60000L + lastMessageTime) {
              canSend = true;
            }
          }
        }
      }
    } else {
      canSend = true;
    }
    setupNonOfficeHourView(!canSend);
    // Any earlier timer is cancelled before a new one may be scheduled, so only one is pending at
    // a time.
    cancelPendingSticker();
    long delayMs;
    if (currentGroup.allowReplyTime != 0 && !currentMember.label.equals("A")) {
      Date lastAdminMessageDate =
          messageDatabase.getLastAdminMessageDate(currentGroup.id);
      if (lastAdminMessageDate == null) {
        delayMs = 0L;
      } else {
        long currentTime = System.currentTimeMillis();
        long lastMessageTime = lastAdminMessageDate.getTime();
        // The delay is the time left in the window, never below 0. Admins and groups without a
        // reply time get -1, and neither 0 nor -1 schedules a timer.
        delayMs = Math.max(0L,
            currentGroup.allowReplyTime * 60000L + lastMessageTime - currentTime);
      }
    } else {
      delayMs = -1L;
    }
    if (delayMs > 0L) {
      (handler = new Handler()).postDelayed(
          refreshTask = new DeferredAction(this, 8), delayMs);
    }
  }

  // Reloads the group after its info was changed
  @Override
  public final void onGroupUpdated() {
    // The group is reloaded from the database and given to the adapter before the background
    // reload, so the reloaded rows are drawn with the new group data.
    MessageGroup group = currentGroup =
        messageDatabase.getMessageGroupById(messageGroupId);
    messageAdapter.context = group;
    new BackgroundTask(12, this).executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    if (pendingChatAction != 0) {
      Intent updateIntent = new Intent("UpdateSuccessGroupInfo");
      updateIntent.putExtra("UpdatedGroupInfo", pendingChatAction);
      LocalBroadcastManager.getInstance(application).sendBroadcast(updateIntent);
      // Other members are told only once per fragment, because sendUpdateMessage is set to 0 right
      // after.
      if (sendUpdateMessage == 1) {
        notifyGroupInfoUpdated();
        sendUpdateMessage = 0;
      }
    }
    // The send rights and the title are refreshed here only when group creation is allowed.
    if (createGroupAllowed == 1) {
      updateVisibility();
      String groupTitle = getGroupTitle();
      toolbar.setTitle(groupTitle);
    }
  }

  // Previews the selected sticker pack
  public final void updateStickerPreview() {
    PhotoAdapter pack = stickerPack;
    Integer selectedKey = null;
    if (pack != null) {
      // Of the pack's checked states, the first entry whose value passes TruthyEntryPredicate is
      // reduced by KeyMapper code 2 to an Integer. That Integer is the selected position; null
      // means nothing is selected.
      selectedKey = (Integer) pack.checkedStates.entrySet()
          .stream()
          .filter(new TruthyEntryPredicate())
          .map(new KeyMapper(2))
          .findFirst()
          .orElse(null);
    }

    if (selectedKey != null) {
      // When the pack lists exactly as many URLs as stickerKeys holds, the position counts from 1:
      // position 3 gives "sticker_3".
      if (stickerPack.urls.size() == stickerKeys.size()) {
        System.out.println("The true key (" + selectedKey
            + ") is within the index range of stickersNameArrayList.");
        stickerImage.setVisibility(View.VISIBLE);
        String stickerKey = (String) stickerKeys.get(selectedKey.intValue() - 1);
        stickerLabel.setText((CharSequence) stickerNames.get(stickerKey));
        stickerImage.setOnClickListener(new LookupClickListener(this, stickerKey, 0));
      } else {
        // When the pack holds more URLs, the surplus is the offset. With 13 URLs the offset is 3,
        // so position 5 gives index 2 ("sticker_3"), while position 13 gives index 10, which is
        // past the last key, so the name is cleared and the button hidden.
        int offset = stickerPack.urls.size() - stickerKeys.size();
        if (selectedKey.intValue() - offset > stickerKeys.size() - 1) {
          System.out.println("The selected key (" + selectedKey
              + ") is smaller than the lowest index in stickersNameArrayList.");
          stickerLabel.setText("");
          stickerImage.setVisibility(View.GONE);
        } else {
          String stickerKey =
              (String) stickerKeys.get(selectedKey.intValue() - offset);
          stickerLabel.setText((CharSequence) stickerNames.get(stickerKey));
          stickerImage.setVisibility(View.VISIBLE);
          stickerImage.setOnClickListener(new LookupClickListener(this, stickerKey, 1));
        }
      }
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      ((MainActivity) getActivity()).closeDrawer();
      PermissionHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
      mediaPanel.setVisibility(View.GONE);
      isDialogShowing = Boolean.FALSE;
      return true;
    }
    if (itemId == R.id.group_option_menu_item_group_info) {
      Intent messageGroupIntent =
          new Intent(getActivity(), MessageGroupInfoActivity.class);
      messageGroupIntent.putExtra("AppUserInfoID", currentUser.appUserInfoId);
      messageGroupIntent.putExtra("AppMessageGroupID", currentGroup.id);
      messageGroupIntent.putExtra("AppAccountID", accountId);
      // Opened with request code 6; a result with UpdateGroupInfo 6 makes the chat close itself.
      startActivityForResult(messageGroupIntent, 6, null);
      PermissionHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
      mediaPanel.setVisibility(View.GONE);
      isDialogShowing = Boolean.FALSE;
      return true;
    }
    return false;
  }

  @Override
  public final void onPause() {
    ArrayList tags = MyApplication.tags;
    super.onPause();
    leftGroup = true;
    WebSocketManager sender = messageSender;
    MessageGroup group = currentGroup;
    JSONObject obj = RequestJson.fromSession((UserInfo) sender.session);
    try {
      // Tells the server the user left this group's chatroom, through the same session-based
      // request that onResume uses to enter it.
      obj.put("RequestMethod", "leaveChatroom");
      obj.put("GroupID", group.groupId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    sender.sendRaw(obj.toString());
    Context context = getActivity();
    SharedPreferences.Editor editor =
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
    // Clears the flag that onResume sets, so other code that reads MyPrefsFile sees no chat as
    // open.
    editor.putBoolean("is messaging fragment active", false);
    editor.apply();
    // Playback on the shared AudioPlayer is stopped and reset, so audio from this chat does not
    // keep playing after it is left.
    AudioPlayer player = AudioPlayer.getInstance();
    MediaPlayer mediaPlayer = (MediaPlayer) player.mediaPlayer;
    mediaPlayer.stop();
    mediaPlayer.reset();
    player.currentSource = null;
    cancelPendingSticker();
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
  }

  // Refreshes the attachment paths of the displayed messages
  @Override
  public final void onAttachmentsDownloaded() {
    ArrayList messages = new ArrayList<>();
    int i = 0;
    // Attachment paths of all shown messages are looked up again in one pass. The list is parallel
    // to messageItems, so index i updates item i.
    for (int j = 0; j < messageItems.size(); j++) {
      messages.add(((MessageTarget) messageItems.get(j)).session);
    }
    ArrayList attachments = getAttachmentFiles(messages);
    for (; i < messageItems.size(); i++) {
      ((MessageTarget) messageItems.get(i)).sessionId = (String) attachments.get(i);
    }
    messageAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != 3) {
      // Only request code 4 acts on a grant, by opening the camera again.
      if (requestCode == 4 && grantResults.length > 0 &&
          grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openCamera();
      }
    } else if (grantResults.length > 0) {
      int permissionGranted = grantResults[0];
    }
  }

  @Override
  public final void onError(Exception e) {
    errorCount++;
    e.toString();
    if (!isPaused) {
      // The first error only logs and reconnects. From the second one on, UI action 4 is also
      // posted to the UI thread.
      if (errorCount > 1) {
        getActivity().runOnUiThread(new DeferredAction(this, 4));
      }
      // Each error is reported through a fresh API object, then the shared socket reconnects.
      new GroupMessageApi(application, currentUser).logDeviceError(e.toString());
      messageSender.reconnect();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    leftGroup = false;
    ((MainActivity) getActivity()).checkMenuItem(18, 0);
    SharedPreferences.Editor prefsEditor =
        getActivity()
            .getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            .edit();
    // Records which school and group chat is open as "<schoolCode>_<groupId>", for example
    // "ABC_12", and marks the chat active.
    prefsEditor.putString("group message current school and group",
        String.format("%s_%d", currentUser.schoolCode,
            Integer.valueOf(currentGroup.groupId)));
    prefsEditor.putBoolean("is messaging fragment active", true);
    prefsEditor.apply();
    // The saved reply was already read in onCreateView, which runs before onResume. Removing the
    // keys here stops an old reply from being restored later.
    SharedPreferences.Editor replyPrefsEditor =
        getActivity().getPreferences(0).edit();
    replyPrefsEditor.remove("reply_type");
    replyPrefsEditor.remove("reply_content");
    replyPrefsEditor.remove("reply_sender_eng");
    replyPrefsEditor.remove("reply_sender_chin");
    replyPrefsEditor.remove("reply_group_id");
    replyPrefsEditor.remove("reply_message_id");
    replyPrefsEditor.remove("reply_message_attachment_path");
    replyPrefsEditor.apply();
    // The group is reloaded so the send rights and title reflect changes made while the chat was
    // paused.
    currentGroup = messageDatabase.getMessageGroupById(messageGroupId);
    updateVisibility();
    WebSocketManager sender = messageSender;
    MessageGroup group = currentGroup;
    JSONObject obj = RequestJson.fromSession((UserInfo) sender.session);
    try {
      obj.put("RequestMethod", "enterChatroom");
      obj.put("GroupID", group.groupId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    sender.sendRaw(obj.toString());
    String groupTitle = getGroupTitle();
    toolbar.setTitle(groupTitle);
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.group_message_coordinator_layout);
    backgroundImage = (ImageView) view.findViewById(R.id.group_message_background);
    messageRecyclerView = (RecyclerView) view.findViewById(R.id.group_message_recycler_view);
    chatBox = (ChatBoxView) view.findViewById(R.id.chat_box_view);
    (mediaPanel = (LinearLayout) view.findViewById(R.id.media_panel)).setVisibility(View.GONE);
    stickerRecycler = (RecyclerView) view.findViewById(R.id.sticker_recycler_view);
    attachmentRecycler = (RecyclerView) view.findViewById(R.id.sticker_pack_recycler_view);
    attachmentItems = new ArrayList<>();
    messageInput = (TextView) chatBox.findViewById(R.id.chat_input);
    attachmentContainer = (RelativeLayout) view.findViewById(R.id.image_preview_container);
    progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
    loadMoreView = (TextView) view.findViewById(R.id.new_message_hint);
    replyContainer = (LinearLayout) view.findViewById(R.id.message_option_bar);
    replyTypeIcon = (ImageView) view.findViewById(R.id.message_option_overlay);
    optionsLayout = (RelativeLayout) view.findViewById(R.id.option_more_layout);
    deleteLayout = (RelativeLayout) view.findViewById(R.id.option_delete_layout);
    forwardLayout = (RelativeLayout) view.findViewById(R.id.option_forward_layout);
    copyLayout = (RelativeLayout) view.findViewById(R.id.option_copy_layout);
    replyLayout = (RelativeLayout) view.findViewById(R.id.option_private_reply_layout);
    attachmentLayout = (RelativeLayout) view.findViewById(R.id.option_cancel_layout);
    privateReplyLayout = (RelativeLayout) view.findViewById(R.id.option_reply_layout);
    cameraLayout = (RelativeLayout) view.findViewById(R.id.option_disabled_layout);
    // The helper names are bound to the same views as the option bar fields above.
    replyPanel = replyContainer;
    optionsPanel = replyTypeIcon;
    quotePanel = privateReplyLayout;
    attachmentPanel = attachmentLayout;
    previewPanel = cameraLayout;
    loadingView = loadMoreView;
    messageRecyclerView.setAdapter(messageAdapter);
    messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    MessageDatabase accountDb = new MessageDatabase(application, 5);
    stickerImage = (ImageView) view.findViewById(R.id.add_sticker_pack_button);
    stickerLabel = (TextView) view.findViewById(R.id.sticker_pack_name);
    String privateReplyFlag = accountDb.getSchoolFlag(serverConfig.schoolCode, "GroupMessagePrivateReply");
    if (privateReplyFlag != null && privateReplyFlag.equals("1")) {
      privateReplyEnabled = true;
    } else {
      privateReplyEnabled = false;
    }
    // Menu code 1 handles the reply button and code 4 the cancel button of the option bar.
    privateReplyLayout.setOnClickListener(new ChatMenuClickListener(this, 1));
    attachmentLayout.setOnClickListener(new ChatMenuClickListener(this, 4));
    replyBar = (RelativeLayout) view.findViewById(R.id.reply_bar);
    replyTitle = (TextView) view.findViewById(R.id.reply_sender_name);
    replyImage = (ImageView) view.findViewById(R.id.reply_type_icon);
    replyText = (TextView) view.findViewById(R.id.reply_content_text);
    replyImageLeft = (ImageView) view.findViewById(R.id.reply_preview_image);
    replyImageRight = (ImageView) view.findViewById(R.id.reply_sticker_image);
    replyTargetPanel = replyBar;
    senderNameText = replyTitle;
    replyIcon = replyImage;
    replyStickerImage = replyImageRight;
    ((ImageView) view.findViewById(R.id.reply_close_button))
        .setOnClickListener(new ChatMenuClickListener(this, 5));
    nonOfficeHourLayout = (RelativeLayout) view.findViewById(R.id.non_office_hour_layout);
    nonOfficeHourText = (TextView) view.findViewById(R.id.non_office_hour_text);
    // The first layout shows the input unless manual non-office mode is on or the member may not
    // reply; updateVisibility in onResume then applies the time rules.
    setupNonOfficeHourView(false);
    backgroundImage.setImageDrawable(
        application.getResources().getDrawable(R.drawable.chat_background));

    // Style the chat box
    ChatBoxView chatBoxView = chatBox;
    int accentColor = com.bumptech.glide.e_2.n(11, application);
    chatBoxView.sendButtonIcon = R.drawable.ic_chat_send;
    chatBoxView.stickerButtonIcon = R.drawable.ic_chat_emoji;
    chatBoxView.attachButtonIcon = R.drawable.ic_chat_attach;
    chatBoxView.accentColor = accentColor;
    chatBoxView.backgroundColor = R.color.chat_box_background;
    chatBoxView.inputBackgroundColor = R.color.chat_box_input_background;
    chatBoxView.textColor = R.color.chat_box_text;
    chatBoxView.hintColor = R.color.chat_box_hint;
    chatBoxView.iconColor = R.color.chat_box_icon;
    chatBoxView.refreshStyle();

    // The global layout listener receives the root view.
    coordinatorLayout.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ChatLayoutListener(this, view));
    chatBox.setButtonType(1);
    chatBox.setChatBoxViewListener(new CallbackDispatcher(29, this));
    messageInput.addTextChangedListener(new InputTextWatcher(2, this));
    messageRecyclerView.addOnScrollListener(new ChatPagingScrollListener(this));
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    messageRecyclerView.setRecycledViewPool(viewPool);
    messageRecyclerView.setAdapter(messageAdapter);
    messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Length -2 is Snackbar.LENGTH_INDEFINITE; -1 as text colour is opaque white.
    Snackbar statusSnackbar = Snackbar.make(coordinatorLayout, toolbarTitle, -2);
    statusSnackbar.setAction("Action", null);
    snackbar = statusSnackbar;
    ((TextView) statusSnackbar.view.findViewById(R.id.snackbar_text)).setTextColor(-1);
    groupInfoPending = false;
    loadMoreView.setVisibility(View.GONE);
    loadMoreView.setBackgroundResource(R.color.new_message_hint_background);
    loadMoreView.setOnClickListener(new ChatMenuClickListener(this, 6));
    // Loads the stored messages in the background, then makes sure the shared socket reports to
    // this fragment and is running.
    new BackgroundTask(12, this).executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    WebSocketManager manager = WebSocketManager.getInstance(application, currentUser);
    messageSender = manager;
    manager.listener = this;
    if (!manager.active) {
      manager.startWebSocketThread();
    }
    // Set by the SendUpdateMessage argument, so a chat opened right after a group change tells the
    // other members at once.
    if (sendUpdateMessage == 1) {
      notifyGroupInfoUpdated();
    }
    chatBox.setButtonEnabled(false);

    // Restore the reply that was being written before the view was recreated
    if (replyMessageId != -1) {
      chatBox.setVisibility(View.VISIBLE);
      replyBar.setVisibility(View.VISIBLE);
      chatBox.inputField.requestFocus();
      MessageGroup replyGroup = messageDatabase.getMessageGroupByGroupUser(
          replyGroupId, userInfoId, currentUser.schoolCode);
      if (com.bumptech.glide.e_2.F().equals("en")) {
        replyTitle.setText(replySenderEng + " " + replyGroup.englishName);
      } else {
        replyTitle.setText(replySenderChin + " " + replyGroup.chineseName);
      }
      // All previews are hidden and cleared first, so each type shows only its own icon, image or
      // sticker.
      replyImageLeft.setVisibility(View.GONE);
      replyImageRight.setVisibility(View.GONE);
      replyImage.setVisibility(View.GONE);
      replyImageLeft.setImageResource(android.R.color.transparent);
      replyImage.setImageResource(android.R.color.transparent);
      if (replyType.equals("A")) {
        replyImage.setVisibility(View.VISIBLE);
        replyImage.setImageResource(R.drawable.ic_reply_audio);
        replyText.setText(replyContent);
      } else if (replyType.equals("S")) {
        replyImage.setVisibility(View.VISIBLE);
        replyImageRight.setVisibility(View.VISIBLE);
        replyImageLeft.setVisibility(View.GONE);
        replyImage.setImageResource(R.drawable.ic_reply_sticker);
        replyText.setText(getContext().getResources().getString(R.string.reply_sticker_label));
        // A sticker preview is loaded through Glide only when replyContent passes isValidUrl;
        // otherwise only the label is shown.
        if (isValidUrl(replyContent)) {
          ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(application)
              .m(replyContent).i(android.R.color.transparent)).d(r3.k_2.b)).n()).e())
              .x(new ImageLoadCallback(1)).w(replyImageRight);
        }
      } else if (replyType.equals("I")) {
        replyImageLeft.setVisibility(View.VISIBLE);
        replyImage.setVisibility(View.VISIBLE);
        replyImage.setImageResource(R.drawable.ic_reply_photo);
        // A photo quote without a caption shows the generic photo label, and the local image is
        // loaded when a path is known.
        if (replyContent.isEmpty()) {
          replyText.setText(application.getString(R.string.reply_photo_label));
        } else {
          replyText.setText(replyContent);
        }
        String attachmentPath = replyAttachmentPath;
        if (attachmentPath != null) {
          new HeartBeatStore(11).loadImage(attachmentPath, replyImageLeft);
        }
      } else {
        replyText.setText(replyContent);
      }
    }
    // The keyboard is hidden, then the cached or freshly fetched non-office-hour windows are
    // checked.
    PermissionHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
    showNonOfficeHourDialog();
  }
}
