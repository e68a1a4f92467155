/*
 * Runs one of several background jobs chosen by an integer task type. Most jobs turn a decoded
 * server JSON response, or a prepared list, into rows in local database stores and then refresh
 * the screen that started them. The caller supplies a target object, whose concrete type depends
 * on the task type, and a parameter such as a JSON response, a record list, a search string, an
 * Exception or a MediaPlayer. doInBackground switches on taskType to parse and write off the main
 * thread, and onPostExecute switches on the same value to push the result into fragments,
 * adapters, callbacks or broadcasts. Type 15 alone also uses onProgressUpdate, streaming a media
 * player's position to a progress bar.
 */
package app.appkey;

import strings.StringConcat;

import app.callback.TaggedCallback;

import app.dispatch.ActionDispatcher;
import app.dispatch.PhotoApiCallback;
import app.dispatch.AlbumPickerFragment;
import album.AlbumTargetLoader;
import app.dispatch.CallbackDispatcher2;
import album.TargetListAdapter;
import album.TargetPickerFragment;

import app.api.ApiClient;
import app.attendance.AttendanceFragment;
import binding.AlbumTargetHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import builders.BuilderFactory;
import calendar.CalendarEventAdapter;
import calendar.CalendarFragment;
import app.home.CalendarViewHolder;
import app.fragments.PageListFragment;
import app.tasks.TargetComparator;
import app.util.MultiDispatcher;
import events.CalendarRequest;
import handlers.GroupSyncHolder;
import holders.SyncHolder;
import app.listeners.NoticeFragment;
import listeners.CalendarLoadHolder;
import L1.k_2;
import app.notice2.NoticeListFragment;
import app.parser.ResponseParser;
import app.media.TaggedHolder;
import app.network.StringBodyRequest;
import app.calendar2.DateListFragment;
import app.calendar2.SubstitutionAdapter;
import app.main.fragments.RecordListFragment;
import app.text.StringUtils;
import widget.SectionAdapter;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.AppSettings;
import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDataStore;

import app.model.BehaviourRecord;
import model.CalendarEvent;
import app.model.ChatTarget;
import app.model.Circular;
import app.model.LeaveRecord;
import app.model.LessonSession;
import app.model.MessageGroup;
import app.model.ModuleAccessRight;
import app.model.Notice;
import app.model.ParentUser;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.model.SimpleLesson;
import model.StaffAttendanceRecord;
import app.model.StudentItem;
import app.model.Survey;
import app.model.TargetUserItem;
import app.model.UserFlagItem;
import app.model.UserInfo;

import app.groupmessage.BaseViewHolder;
import app.groupmessage.GroupPickerFragment;
import messaging.ErrorListener;
import messaging.ErrorNotifier;
import app.groupmessage.GroupMessageApi;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.MediaMessageViewHolder;
import app.groupmessage.MediaViewHolder;

import androidx.fragment.app.Z_2;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.pushservices.huawei.HuaweiPushService;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.measurement.r0_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.ProgressBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds three final values set at construction and reads them in every phase; as an AsyncTask
 * subclass, each instance runs once, so each job needs a new instance.
 */
public final class SyncTask extends AsyncTask {
    /**
     * Selects the branch in doInBackground, onPostExecute and onProgressUpdate; values 0 to 15
     * have their own cases, and any other value falls to the calendar-loading default in both
     * switches.
     */
    public final int taskType;
    /**
     * The job's input, read by the background branch: a JSON response to decode, a list to store,
     * a search string for type 10, an Exception reported by type 14, or a MediaPlayer for type 15.
     */
    public final Object param;
    /**
     * The object that owns the job and receives its result; each branch casts it to the holder,
     * fragment or callback it expects, so a target that does not match the task type fails with
     * ClassCastException.
     */
    public final Object target;

    /**
     * General constructor; nothing here checks that the target and param types suit the task type,
     * so the caller must pair them.
     */
    public SyncTask(Object target, int taskType, Object param) {
        this.taskType = taskType;
        this.target = target;
        this.param = param;
    }

    // Doubles single quotes so text values cannot break out of SQL string literals
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Replaces the stored individual-group targets of one teacher with the ChatTarget list in
     * param, using one DELETE and one multi-row INSERT on the message database. The statement
     * grows one tuple per target: with two targets and teacher id 7 it reads INSERT ... values (7,
     * 101, 'A', ...), (7, 102, 'B', ...). It returns null, and onPostExecute for type 11 then asks
     * the attached group picker to rebuild its list.
     */
    private final Object saveIndividualGroupTargets(Object[] params) {
        System.currentTimeMillis();
        SyncHolder holder = (SyncHolder) target;
        MessageDatabase store = ((GroupMessageApi) holder.messageApi).database;
        int teacherId = ((UserInfo) holder.data).appTeacherId;
        // The database must be opened with the store's encryption key before execSQL runs; the
        // releaseConnection call at the end pairs with this open.
        store.openDatabase(store.encryptionKey);
        // Deleting first makes the table hold exactly this batch for the teacher, so an empty list
        // leaves the teacher with no rows at all.
        store.database.execSQL("DELETE FROM individual_group_target WHERE AppTeacherID = " + teacherId);
        ArrayList targets = (ArrayList) param;
        Iterator iterator = targets.iterator();
        int size = targets.size();
        // sql starts as the statement prefix and is rebuilt on each pass with the next tuple
        // appended, so after the loop it holds the whole statement.
        String sql = "INSERT INTO individual_group_target(AppTeacherID, IntranetUserID, UserNameEn, UserNameCh, RelationEn, RelationCh, RelationType) values ";
        int i = 0;
        while (iterator.hasNext()) {
            i++;
            ChatTarget chatTarget = (ChatTarget) iterator.next();
            StringBuilder builder = new StringBuilder();
            builder.append(sql);
            builder.append("(");
            // The teacher and intranet user ids go in unquoted as numbers, while the four name and
            // relation texts are quoted after escapeSql has doubled their quotes.
            builder.append(teacherId);
            builder.append(", ");
            builder.append(chatTarget.intranetUserId);
            builder.append(", '");
            StringConcat.appendPair(builder, escapeSql(chatTarget.userNameEn), "', '");
            StringConcat.appendPair(builder, escapeSql(chatTarget.userNameCh), "', '");
            StringConcat.appendPair(builder, escapeSql(chatTarget.relationEn), "', '");
            StringConcat.appendPair(builder, escapeSql(chatTarget.relationCh), "', '");
            sql = builder.append(e_2.G(chatTarget.relationType)).append("')").toString();
            // i counts the tuples written so far, so a separator follows every tuple except the
            // last; with three targets, commas follow only the first and the second.
            if (i < size) {
                sql = StringUtils.concat(sql, ", ");
            }
        }
        // With no targets sql is still only the prefix, which is not a complete statement, so
        // execution is skipped.
        if (size > 0) {
            store.database.execSQL(sql);
        }
        MessageDatabase.releaseConnection();
        System.currentTimeMillis();
        return null;
    }

    /**
     * Decodes the parent-user response in param, turns each user into target rows tagged with type
     * 4, makes sure each user has a message user-info row, and then replaces all type-4 target
     * rows. Returns TRUE when the response is accepted and stored, including an empty result, and
     * FALSE when ReturnResult is not Y or JSON reading fails. onPostExecute for type 12 maps these
     * results to onRetry and onRequestError.
     */
    private final Object syncGroupTargets(Object[] params) {
        Boolean result = Boolean.FALSE;
        GroupSyncHolder holder = (GroupSyncHolder) target;
        JSONObject response = ((ApiClient) holder.api).decode((JSONObject) param);
        ArrayList targetUsers = new ArrayList<>();
        try {
            // Any ReturnResult other than Y skips all processing and returns FALSE, leaving stored
            // rows as they were.
            if (response.getString("ReturnResult").equals("Y")) {
                JSONArray resultList = response.getJSONArray("Result");
                resultList.toString();
                ArrayList tags = MyApplication.tags;
                resultList.length();
                ArrayList parentUsers = new ArrayList<>();
                for (int i = 0; i < resultList.length(); i++) {
                    parentUsers.add(ParentUser.fromJson(i, resultList.getJSONObject(i)));
                }
                // The merge walk further down pairs new and cached users by stepping two indexes
                // forward. That only matches ids correctly when both lists follow the same
                // ascending id order, and this sort fixes the order of the new list and of every
                // row built from it.
                Collections.sort(parentUsers, new TargetComparator(6));
                ArrayList userInfos = new ArrayList<>();
                Iterator iterator = parentUsers.iterator();
                UserInfo currentUser = (UserInfo) holder.currentUser;
                while (iterator.hasNext()) {
                    ParentUser parentUser = (ParentUser) iterator.next();
                    int userId = parentUser.userId;
                    String usernameEn = parentUser.usernameEn;
                    String username = parentUser.username;
                    String userType = parentUser.userType;
                    JSONArray classNamesEn = parentUser.classNamesEn;
                    JSONArray classNamesCh = parentUser.classNamesCh;
                    JSONArray relationsEn = parentUser.relationsEn;
                    JSONArray relationsCh = parentUser.relationsCh;
                    int nutritionFreeQuota = parentUser.position;
                    // Maps the server user type to the stored member type: T gives 1, P gives 2,
                    // and anything else gives 3.
                    int memberType = userType.equals("T") ? 1 : userType.equals("P") ? 2 : 3;
                    // Fills a missing name from the other language. An empty Chinese name takes
                    // the English one; an empty English name copies the Chinese name into
                    // usernameEn and leaves username as it was. For username Chan and an empty
                    // usernameEn, both end as Chan.
                    if (!username.equals("")) {
                        if (usernameEn.equals("")) {
                            usernameEn = username;
                            username = usernameEn;
                        }
                    } else {
                        username = usernameEn;
                    }
                    // One UserInfo per parent user feeds the user-info merge; the same user may
                    // still produce several target rows below.
                    userInfos.add(new UserInfo(username, usernameEn, userId, "", 0, currentUser.schoolCode));
                    ServerConfig serverConfig = (ServerConfig) holder.serverConfig;
                    // Adds one target row per class. The loop runs to the Chinese array's length
                    // and reads the English array at the same index, so an English array shorter
                    // than the Chinese one throws JSONException and the whole sync returns FALSE.
                    int classCount = classNamesCh.length();
                    for (int j = 0; j < classCount; j++) {
                        String classNameEn = (String) classNamesEn.get(j);
                        String classNameCh = (String) classNamesCh.get(j);
                        targetUsers.add(new TargetUserItem(0, userId, serverConfig.schoolCode, usernameEn, username, classNameEn, classNameCh, "", "", memberType, 4, nutritionFreeQuota));
                    }
                    // Pads the shorter relation array with empty strings so both can be read in
                    // pairs. For three English relations and one Chinese relation the difference
                    // is 2, two empty strings go on the Chinese array, and the pairs become (en1,
                    // ch1), (en2, ""), (en3, ""). The padding changes the ParentUser's own arrays.
                    if (relationsEn.length() != relationsCh.length()) {
                        int difference = Math.max(relationsEn.length(), relationsCh.length()) - Math.min(relationsEn.length(), relationsCh.length());
                        for (int j = 0; j < difference; j++) {
                            if (relationsEn.length() > relationsCh.length()) {
                                relationsCh.put("");
                            } else {
                                relationsEn.put("");
                            }
                        }
                    }
                    // After padding, both arrays have this length, so each relation pair becomes
                    // one target row with empty class fields.
                    int relationCount = relationsEn.length();
                    for (int j = 0; j < relationCount; j++) {
                        String relationEn = (String) relationsEn.get(j);
                        String relationCh = (String) relationsCh.get(j);
                        targetUsers.add(new TargetUserItem(0, userId, serverConfig.schoolCode, usernameEn, username, "", "", relationEn, relationCh, memberType, 4, nutritionFreeQuota));
                    }
                    // A user with neither relations nor classes would otherwise get no target row,
                    // so one bare row keeps that user in the target list.
                    if (relationsEn.length() == 0 && classNamesEn.length() == 0) {
                        targetUsers.add(new TargetUserItem(0, userId, serverConfig.schoolCode, usernameEn, username, "", "", "", "", memberType, 4, nutritionFreeQuota));
                    }
                }
                GroupMessageApi messageApi = (GroupMessageApi) holder.messageApi;
                // An empty result still counts as success: previously stored type-4 targets are
                // cleared and TRUE is returned. This early return also keeps the do-while below
                // from reading index 0 of an empty list.
                if (userInfos.size() == 0) {
                    messageApi.database.deleteTargetUsers(4);
                    return Boolean.TRUE;
                }
                // Reads the user-info rows already stored for these users in this school; the walk
                // below inserts only those missing from it.
                ArrayList cachedUsers = messageApi.database.getUserInfoByIds(currentUser.schoolCode, userInfos);
                int cachedSize = cachedUsers.size();
                int newIndex = 0;
                int cachedIndex = 0;
                // This two-pointer walk inserts only the users missing from the cache. Equal ids
                // advance both indexes, a larger new id skips the cached entry, and a smaller new
                // id is missing from the cache and is inserted on its own. Once the cache is
                // exhausted, all remaining new users are inserted in one batch. For new ids 3, 5
                // and 8 and cached id 5: 3 is inserted, 5 matches, the cache runs out, and 8 goes
                // in the batch.
                do {
                    UserInfo newUser = (UserInfo) userInfos.get(newIndex);
                    int newUserId = newUser.intranetUserId;
                    if (cachedIndex >= cachedSize) {
                        List remaining = userInfos.subList(newIndex, userInfos.size());
                        ArrayList remainingUsers = new ArrayList<>(remaining);
                        messageApi.database.insertMessageUserInfos(remainingUsers);
                        remainingUsers.size();
                        cachedUsers.size();
                        break;
                    }
                    int cachedUserId = ((UserInfo) cachedUsers.get(cachedIndex)).intranetUserId;
                    if (newUserId == cachedUserId) {
                        cachedIndex++;
                        newIndex++;
                    } else if (newUserId > cachedUserId) {
                        cachedIndex++;
                    } else {
                        // A fresh UserInfo carrying the same names, intranet id and school code is
                        // inserted, rather than the list element itself.
                        UserInfo insertCandidate = new UserInfo(newUser.chineseName, newUser.englishName, newUserId, "", 0, currentUser.schoolCode);
                        messageApi.database.insertMessageUserInfo(insertCandidate);
                        newIndex++;
                    }
                } while (newIndex < userInfos.size());
                // Re-reads after inserting, so every user, including those just added, comes back
                // with its stored appUserInfoId.
                ArrayList latestUsers = messageApi.database.getUserInfoByIds(currentUser.schoolCode, userInfos);
                for (int i = 0; i < latestUsers.size(); i++) {
                    UserInfo latestUser = (UserInfo) latestUsers.get(i);
                    // Copies appUserInfoId onto each target row of the same user. The inner scan
                    // starts at the first row each time and stops at the first row whose id
                    // exceeds the user's, which relies on the rows being in ascending id order. A
                    // user with several rows gets all of them, because equal ids do not stop the
                    // scan.
                    for (int j = 0; j < targetUsers.size(); j++) {
                        TargetUserItem item = (TargetUserItem) targetUsers.get(j);
                        int latestUserId = latestUser.intranetUserId;
                        int itemUserId = item.intranetUserId;
                        if (latestUserId == itemUserId) {
                            item.appUserInfoId = latestUser.appUserInfoId;
                        } else if (itemUserId > latestUserId) {
                            break;
                        }
                    }
                }
                // All JSON access in this method comes before the first database write, so a parse
                // failure leaves stored rows untouched. Only after every row carries its user-info
                // id are the type-4 rows replaced.
                messageApi.database.deleteTargetUsers(4);
                messageApi.database.insertTargetUsers(targetUsers);
                result = Boolean.TRUE;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * Follows the same flow as syncGroupTargets, but for target type 5 with one target row per
     * user. It decodes the response, fills missing names, ensures user-info rows exist through the
     * same two-pointer merge, stamps appUserInfoId on the rows and replaces all type-5 rows. TRUE
     * and FALSE reach onPostExecute for type 13, which calls onRetry or onRequestError.
     */
    private final Object syncGroupTargetList(Object[] params) {
        Boolean result = Boolean.FALSE;
        SyncHolder holder = (SyncHolder) target;
        JSONObject response = ((ApiClient) holder.api).decode((JSONObject) param);
        response.toString();
        ArrayList tags = MyApplication.tags;
        ArrayList allUsers = new ArrayList<>();
        ArrayList userIds = new ArrayList<>();
        ArrayList accountAppUserInfos = new ArrayList<>();
        try {
            if (response.getString("ReturnResult").equals("Y")) {
                JSONArray resultList = response.getJSONArray("Result");
                Objects.toString(resultList);
                ArrayList userList = new ArrayList<>();
                for (int i = 0; i < resultList.length(); i++) {
                    userList.add(ParentUser.fromJson(i, resultList.getJSONObject(i)));
                }
                Collections.sort(userList, new TargetComparator(6));
                Iterator iterator = userList.iterator();
                GroupMessageApi loader = (GroupMessageApi) holder.messageApi;
                while (iterator.hasNext()) {
                    ParentUser parentUser = (ParentUser) iterator.next();
                    int parentUserId = parentUser.userId;
                    String usernameEn = parentUser.usernameEn;
                    String username = parentUser.username;
                    String userType = parentUser.userType;
                    JSONArray classNamesEn = parentUser.classNamesEn;
                    JSONArray classNamesCh = parentUser.classNamesCh;
                    JSONArray relationsEn = parentUser.relationsEn;
                    JSONArray relationsCh = parentUser.relationsCh;
                    int nutritionFreeQuota = parentUser.position;
                    userIds.add(Integer.valueOf(parentUserId));
                    // Uses the same member type mapping as the type-4 sync: T gives 1, P gives 2,
                    // and all others give 3.
                    int parentType = userType.equals("T") ? 1 : userType.equals("P") ? 2 : 3;
                    // Only a missing Chinese name is filled, from the English one; an empty
                    // English name stays empty in this sync.
                    if (username.equals("")) {
                        username = usernameEn;
                    }
                    accountAppUserInfos.add(new UserInfo(username, usernameEn, parentUserId, "", 0, loader.currentUser.schoolCode));
                    String className = "";
                    // Each of these four loops overwrites its variable, so only the last entry of
                    // each array is kept, and an empty array leaves the empty string. Classes 1A
                    // and 2B give 2B.
                    for (int j = 0; j < classNamesCh.length(); j++) {
                        className = (String) classNamesCh.get(j);
                    }
                    String classNameEn = "";
                    for (int j = 0; j < classNamesEn.length(); j++) {
                        classNameEn = (String) classNamesEn.get(j);
                    }
                    String relationEn = "";
                    for (int j = 0; j < relationsEn.length(); j++) {
                        relationEn = (String) relationsEn.get(j);
                    }
                    String relationCh = "";
                    for (int j = 0; j < relationsCh.length(); j++) {
                        relationCh = (String) relationsCh.get(j);
                    }
                    // The row's school code comes from the holder's ServerConfig, while the
                    // user-info rows use the school code of the loader's current user.
                    allUsers.add(new TargetUserItem(0, parentUserId, ((ServerConfig) holder.data).schoolCode, usernameEn, username, classNameEn, className, relationEn, relationCh, parentType, 5, nutritionFreeQuota));
                }
                // As in the type-4 sync, an empty result clears the type-5 rows, counts as
                // success, and keeps the do-while from indexing an empty list.
                if (accountAppUserInfos.size() == 0) {
                    loader.database.deleteTargetUsers(5);
                    return Boolean.TRUE;
                }
                ArrayList cachedUsers = loader.database.getUserInfoByIds(loader.currentUser.schoolCode, accountAppUserInfos);
                int cacheSize = cachedUsers.size();
                int newIndex = 0;
                int cacheIndex = 0;
                // Uses the same merge as the type-4 sync: matching ids advance both indexes, a
                // larger new id skips a cached one, a smaller one is inserted, and the tail left
                // after the cache runs out is inserted in one batch.
                do {
                    UserInfo newUser = (UserInfo) accountAppUserInfos.get(newIndex);
                    int newUserId = newUser.intranetUserId;
                    if (cacheIndex >= cacheSize) {
                        List remaining = accountAppUserInfos.subList(newIndex, accountAppUserInfos.size());
                        ArrayList remainingUsers = new ArrayList<>(remaining);
                        loader.database.insertMessageUserInfos(remainingUsers);
                        break;
                    }
                    int cachedUserId = ((UserInfo) cachedUsers.get(cacheIndex)).intranetUserId;
                    if (newUserId == cachedUserId) {
                        cacheIndex++;
                        newIndex++;
                    } else if (newUserId > cachedUserId) {
                        cacheIndex++;
                    } else {
                        UserInfo insertCandidate = new UserInfo(newUser.chineseName, newUser.englishName, newUserId, "", 0, loader.currentUser.schoolCode);
                        loader.database.insertMessageUserInfo(insertCandidate);
                        newIndex++;
                    }
                } while (newIndex < accountAppUserInfos.size());
                ArrayList latestUsers = loader.database.getUserInfoByIds(loader.currentUser.schoolCode, accountAppUserInfos);
                // Stamps stored user-info ids onto the target rows; the early break depends on
                // allUsers keeping the sorted order it was built in.
                for (int i = 0; i < latestUsers.size(); i++) {
                    UserInfo latestUserInfo = (UserInfo) latestUsers.get(i);
                    for (int j = 0; j < allUsers.size(); j++) {
                        TargetUserItem item = (TargetUserItem) allUsers.get(j);
                        int latestUserId = latestUserInfo.intranetUserId;
                        int itemUserId = item.intranetUserId;
                        if (latestUserId == itemUserId) {
                            item.appUserInfoId = latestUserInfo.appUserInfoId;
                        } else if (itemUserId > latestUserId) {
                            break;
                        }
                    }
                }
                // Type-5 rows are replaced only after parsing and the user-info inserts have
                // finished, so a JSON failure leaves them as they were.
                loader.database.deleteTargetUsers(5);
                loader.database.insertTargetUsers(allUsers);
                result = Boolean.TRUE;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * Background loop for type 15. While the player in param reports playing, it publishes the
     * current position through publishProgress, which onProgressUpdate shows on the row's progress
     * bar. It ends with null when the player is null, stops playing, or throws
     * IllegalStateException, and onPostExecute then resets the row's views.
     */
    private final Object pollMediaProgress(Object[] params) {
        while (true) {
            MediaPlayer mediaPlayer = (MediaPlayer) param;
            if (mediaPlayer == null) {
                return null;
            }
            try {
                // MediaPlayer throws IllegalStateException when a call is not allowed in its
                // current state; the catch treats that as the end of playback.
                if (mediaPlayer.isPlaying()) {
                    publishProgress(new Integer[]{mediaPlayer.getCurrentPosition()});
                    // continue starts the next check at once; only a player that is not playing,
                    // or an exception, reaches the return below.
                    continue;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Turns the decoded login response into a status code and, for a successful teacher login,
     * stores the data the app needs locally. Status 1 is a teacher login and 7 a successful login
     * of another user type. Statuses 2 and 4 come from server error codes 401 and 402, and 3
     * covers other error codes, unknown results and JSON failures. Only status 1 writes account,
     * teacher, module, flag and user-info data; the code then goes to onPostExecute for type 0.
     */
    public Integer handleLoginResponse() {
        MultiDispatcher dispatcher = (MultiDispatcher) target;
        JSONObject response = LoginApi.getRequestBuilder((LoginApi) dispatcher.target).decode((JSONObject) param);
        try {
            String returnResult = response.getString("ReturnResult");
            JSONObject result = response.getJSONObject("Result");
            // ReturnResult and Result are both read before branching, so a response missing either
            // key ends in the catch and yields 3.
            boolean success = returnResult.equals("Y");
            LoginApi loginApi = (LoginApi) dispatcher.target;
            String sessionId;
            int status;
            if (success) {
                String userType = result.getString("UserType");
                sessionId = result.getString("SessionID");
                String userLogin = result.getString("UserLogin");
                // The UserLogin value is kept on the session; it later forms part of the push
                // retrieve-time preference key built further down.
                LoginApi.getSession(loginApi).setReason(userLogin);
                if (userType.equals("T")) {
                    status = 1;
                } else {
                    status = 7;
                }
            } else if (returnResult.equals("N")) {
                // ErrorCode 401 gives status 2, 402 gives 4, and any other code gives 3; failed
                // logins carry no session id.
                int errorCode = result.getJSONObject("Error").getInt("ErrorCode");
                if (errorCode != 401) {
                    if (errorCode != 402) {
                        status = 3;
                    } else {
                        status = 4;
                    }
                } else {
                    status = 2;
                }
                sessionId = "";
            } else {
                sessionId = "";
                status = 3;
            }
            // Only a teacher login continues past here. Mode 1 inserts the session account and
            // keeps the new id; mode 2 updates the existing account. Both set approvalCount to the
            // status, which is 1 at this point; any other mode skips the account write.
            if (status == 1) {
                int mode = loginApi.mode;
                if (mode == 1) {
                    LoginApi.getSession(loginApi).approvalCount = status;
                    LoginApi.setAccountId(loginApi, loginApi.announcementDao.insertAccount(LoginApi.getSession(loginApi)));
                } else if (mode == 2) {
                    LoginApi.getSession(loginApi).approvalCount = status;
                    loginApi.announcementDao.updateAccount(LoginApi.getSession(loginApi));
                }
                String chineseName = result.getString("ChineseName");
                String englishName = result.getString("EnglishName");
                int userId = result.getInt("UserID");
                String userEmail = result.getString("UserEmail");
                // Optional profile fields default to the empty string when absent, while
                // ChineseName, EnglishName, UserID and UserEmail are required, and a missing one
                // throws into the catch.
                String className = result.has("ClassName") ? result.getString("ClassName") : "";
                String classNumber = result.has("ClassNumber") ? result.getString("ClassNumber") : "";
                String classLevel = result.has("ClassLevel") ? result.getString("ClassLevel") : "";
                String titleChinese = result.has("TitleChinese") ? result.getString("TitleChinese") : "";
                String titleEnglish = result.has("TitleEnglish") ? result.getString("TitleEnglish") : "";
                String photoLink = result.has("PersonalPhotoLink") ? result.getString("PersonalPhotoLink") : "";
                SettingsItem settingsItem = new SettingsItem(chineseName, englishName, userId, loginApi.level, LoginApi.getUserInfo(loginApi).schoolCode, classNumber, classLevel, className, userEmail, titleEnglish, titleChinese, photoLink);
                // The id returned by saveTeacherInfo becomes teacherInfoId, which onPostExecute
                // later hands to the version-check callbacks.
                loginApi.teacherInfoId = LoginApi.getCacheStore(loginApi).saveTeacherInfo(settingsItem);
                // When getUnreadCount returns -1, teacherInfoId is replaced by the teacher_info
                // entry of SQLITE_SEQUENCE, the last autoincrement value SQLite recorded for that
                // table. If no such row exists, the value stays -1.
                int teacherId = LoginApi.getUnreadCount(loginApi);
                int sequence = -1;
                if (teacherId == -1) {
                    MyApplication application = LoginApi.getApp(loginApi);
                    // SQLCipher needs its native libraries loaded before a database is opened, and
                    // DatabaseManager must be initialised before getInstance is used.
                    SQLiteDatabase.loadLibs(application);
                    DatabaseManager.initializeInstance2(new DatabaseOpener(application));
                    Cursor cursor = DatabaseManager.getInstance().openDatabase("AESKEY")
                            .rawQuery("SELECT seq FROM SQLITE_SEQUENCE WHERE name = 'teacher_info'", null);
                    // The do-while keeps the seq value of the last row read.
                    if (cursor.moveToFirst()) {
                        do {
                            sequence = cursor.getInt(cursor.getColumnIndex("seq"));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    DatabaseManager.getInstance().closeDatabase();
                    loginApi.teacherInfoId = sequence;
                }
                // The session id is stored per login level, under SessionID followed by the level,
                // and only when the server sent a non-empty one.
                if (!sessionId.equals("")) {
                    Context context = LoginApi.getApp(loginApi);
                    context.getSharedPreferences("MyPrefsFile", 0).edit().putString("SessionID" + loginApi.level, sessionId)
                            .commit();
                }
                // getJSONObject throws rather than returning null when ModuleAccessRight is
                // missing, so such a response ends in the catch with status 3, even though the
                // account and teacher info were already written.
                JSONObject moduleJson = result.getJSONObject("ModuleAccessRight");
                if (moduleJson != null) {
                    moduleJson.toString();
                    e_2.V();
                    // Each module's RecordStatus is read in its own try, so a missing module or
                    // field sets only that module to 0 while the rest still load.
                    int iMail;
                    try {
                        iMail = moduleJson.getJSONObject("iMail").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iMail = 0;
                    }
                    int takeAttendance;
                    try {
                        takeAttendance = moduleJson.getJSONObject("takeAttendance").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        takeAttendance = 0;
                    }
                    int approveLeave;
                    try {
                        approveLeave = moduleJson.getJSONObject("approveLeave").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        approveLeave = 0;
                    }
                    int schoolCal;
                    try {
                        schoolCal = moduleJson.getJSONObject("schoolCal").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        schoolCal = 0;
                    }
                    int schoolNews;
                    try {
                        schoolNews = moduleJson.getJSONObject("schoolNews").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        schoolNews = 0;
                    }
                    int eCircular;
                    try {
                        eCircular = moduleJson.getJSONObject("eCircular").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eCircular = 0;
                    }
                    int eNotices;
                    try {
                        eNotices = moduleJson.getJSONObject("eNoticeS").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eNotices = 0;
                    }
                    int teacherStatus;
                    try {
                        teacherStatus = moduleJson.getJSONObject("teacherStatus").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        teacherStatus = 0;
                    }
                    int studentStatus;
                    try {
                        studentStatus = moduleJson.getJSONObject("studentStatus").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        studentStatus = 0;
                    }
                    int eEnrol;
                    try {
                        eEnrol = moduleJson.getJSONObject("eEnrolment").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eEnrol = 0;
                    }
                    int staffAtt;
                    try {
                        staffAtt = moduleJson.getJSONObject("staffAtt").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        staffAtt = 0;
                    }
                    int studentPerformance;
                    try {
                        studentPerformance = moduleJson.getJSONObject("studentPerformance").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        studentPerformance = 0;
                    }
                    int groupMessage;
                    try {
                        groupMessage = moduleJson.getJSONObject("groupMessage").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        groupMessage = 0;
                    }
                    int schoolInfo;
                    try {
                        schoolInfo = moduleJson.getJSONObject("schoolInfo").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        schoolInfo = 0;
                    }
                    int flippedChannel;
                    try {
                        flippedChannel = moduleJson.getJSONObject("flippedchannel").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        flippedChannel = 0;
                    }
                    int digitalChannels;
                    try {
                        digitalChannels = moduleJson.getJSONObject("digitalChannels").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        digitalChannels = 0;
                    }
                    int homework;
                    try {
                        homework = moduleJson.getJSONObject("eHW").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        homework = 0;
                    }
                    int homeworkImport;
                    try {
                        homeworkImport = moduleJson.getJSONObject("eHWImport").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        homeworkImport = 0;
                    }
                    int valriVo;
                    try {
                        valriVo = moduleJson.getJSONObject("valriVo").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        valriVo = 0;
                    }
                    int eBooking;
                    try {
                        eBooking = moduleJson.getJSONObject("eBooking").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eBooking = 0;
                    }
                    int eDiscipline;
                    try {
                        eDiscipline = moduleJson.getJSONObject("eDiscipline").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eDiscipline = 0;
                    }
                    int fireDrillEvent;
                    try {
                        fireDrillEvent = moduleJson.getJSONObject("fireDrillEvent").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fireDrillEvent = 0;
                    }
                    int hostelTakeAtt;
                    try {
                        hostelTakeAtt = moduleJson.getJSONObject("HostelTakeAtt").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hostelTakeAtt = 0;
                    }
                    int applyLeave;
                    try {
                        applyLeave = moduleJson.getJSONObject("applyLeave").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        applyLeave = 0;
                    }
                    int eSchoolBusTeacher;
                    try {
                        eSchoolBusTeacher = moduleJson.getJSONObject("eSchoolBusTeacher").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eSchoolBusTeacher = 0;
                    }
                    int iPf;
                    try {
                        iPf = moduleJson.getJSONObject("iPf").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iPf = 0;
                    }
                    int eInventory;
                    try {
                        eInventory = moduleJson.getJSONObject("eInventory").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eInventory = 0;
                    }
                    int incentiveSchemeGeneral;
                    try {
                        incentiveSchemeGeneral = moduleJson.getJSONObject("incentiveSchemeGeneral").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        incentiveSchemeGeneral = 0;
                    }
                    int eKey;
                    try {
                        eKey = moduleJson.getJSONObject("eKey").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eKey = 0;
                    }
                    int bodyTemperature;
                    try {
                        bodyTemperature = moduleJson.getJSONObject("bodyTemperature").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bodyTemperature = 0;
                    }
                    int macauHealthCode;
                    try {
                        macauHealthCode = moduleJson.getJSONObject("MacauHealthCode").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        macauHealthCode = 0;
                    }
                    int rapidAntigenTests;
                    try {
                        rapidAntigenTests = moduleJson.getJSONObject("RapidAntigenTests").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        rapidAntigenTests = 0;
                    }
                    int dailyChallenge;
                    try {
                        dailyChallenge = moduleJson.getJSONObject("dailyChallenge").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dailyChallenge = 0;
                    }
                    int iCalendar;
                    try {
                        iCalendar = moduleJson.getJSONObject("iCalendar").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        iCalendar = 0;
                    }
                    int ePOS;
                    try {
                        ePOS = moduleJson.getJSONObject("ePOS").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ePOS = 0;
                    }
                    int eSports;
                    try {
                        eSports = moduleJson.getJSONObject("eSports").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eSports = 0;
                    }
                    int justChatGPT;
                    try {
                        justChatGPT = moduleJson.getJSONObject("JustChatGPT").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        justChatGPT = 0;
                    }
                    int piaChat;
                    try {
                        piaChat = moduleJson.getJSONObject("PIAChat").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        piaChat = 0;
                    }
                    int slrs;
                    try {
                        slrs = moduleJson.getJSONObject("SLRS").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        slrs = 0;
                    }
                    int lanraTro;
                    try {
                        lanraTro = moduleJson.getJSONObject("lanraTro").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lanraTro = 0;
                    }
                    int eSurvey;
                    try {
                        eSurvey = moduleJson.getJSONObject("eSurvey").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eSurvey = 0;
                    }
                    int physicalFitness;
                    try {
                        physicalFitness = moduleJson.getJSONObject("physical_fitness").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        physicalFitness = 0;
                    }
                    int zenroDex;
                    try {
                        zenroDex = moduleJson.getJSONObject("ZenroDex").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        zenroDex = 0;
                    }
                    int studentTapCardTime;
                    try {
                        studentTapCardTime = moduleJson.getJSONObject("StudentTapCardTime").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        studentTapCardTime = 0;
                    }
                    int csDorsaNex;
                    try {
                        csDorsaNex = moduleJson.getJSONObject("csDorsaNex").getInt("RecordStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        csDorsaNex = 0;
                    }
                    // Builds one ModuleAccessRight per module, pairing the server's key name with
                    // its status and the id from getUnreadCount, which is also the id the old
                    // rights are deleted under.
                    ArrayList moduleRights = new ArrayList<>();
                    ModuleAccessRight iMailMar = new ModuleAccessRight("iMail", iMail, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight takeAttendanceMar = new ModuleAccessRight("takeAttendance", takeAttendance, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight approveLeaveMar = new ModuleAccessRight("approveLeave", approveLeave, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight schoolCalMar = new ModuleAccessRight("schoolCal", schoolCal, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight schoolNewsMar = new ModuleAccessRight("schoolNews", schoolNews, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eCircularMar = new ModuleAccessRight("eCircular", eCircular, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eNoticeMar = new ModuleAccessRight("eNoticeS", eNotices, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight teacherStatusMar = new ModuleAccessRight("teacherStatus", teacherStatus, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eEnrolMar = new ModuleAccessRight("eEnrolment", eEnrol, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight studentStatusMar = new ModuleAccessRight("studentStatus", studentStatus, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight staffAttMar = new ModuleAccessRight("staffAtt", staffAtt, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight studentPerformanceMar = new ModuleAccessRight("studentPerformance", studentPerformance, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight groupMessageMar = new ModuleAccessRight("groupMessage", groupMessage, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight schoolInfoMar = new ModuleAccessRight("schoolInfo", schoolInfo, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight flippedChannelMar = new ModuleAccessRight("flippedchannel", flippedChannel, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight digitalChannelsMar = new ModuleAccessRight("digitalChannels", digitalChannels, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eHWMar = new ModuleAccessRight("eHW", homework, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eHWImportMar = new ModuleAccessRight("eHWImport", homeworkImport, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight valriVoMar = new ModuleAccessRight("valriVo", valriVo, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eBookingMar = new ModuleAccessRight("eBooking", eBooking, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eDisciplineMar = new ModuleAccessRight("eDiscipline", eDiscipline, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight fireDrillEventMar = new ModuleAccessRight("fireDrillEvent", fireDrillEvent, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight hostelTakeAttMar = new ModuleAccessRight("HostelTakeAtt", hostelTakeAtt, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight applyLeaveMar = new ModuleAccessRight("applyLeave", applyLeave, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eSchoolBusTeacherMar = new ModuleAccessRight("eSchoolBusTeacher", eSchoolBusTeacher, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight iPfMar = new ModuleAccessRight("iPf", iPf, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eInventoryMar = new ModuleAccessRight("eInventory", eInventory, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight incentiveSchemeGeneralMar = new ModuleAccessRight("incentiveSchemeGeneral", incentiveSchemeGeneral, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eKeyMar = new ModuleAccessRight("eKey", eKey, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight bodyTemperatureMar = new ModuleAccessRight("bodyTemperature", bodyTemperature, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight macauHealthCodeMar = new ModuleAccessRight("MacauHealthCode", macauHealthCode, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight rapidAntigenTestsMar = new ModuleAccessRight("RapidAntigenTests", rapidAntigenTests, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight dailyChallengeMar = new ModuleAccessRight("dailyChallenge", dailyChallenge, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight iCalendarMar = new ModuleAccessRight("iCalendar", iCalendar, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight ePOSMar = new ModuleAccessRight("ePOS", ePOS, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eSportsMar = new ModuleAccessRight("eSports", eSports, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight justChatGPTMar = new ModuleAccessRight("JustChatGPT", justChatGPT, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight piaChatMar = new ModuleAccessRight("PIAChat", piaChat, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight slrsMar = new ModuleAccessRight("SLRS", slrs, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight lanraTroMar = new ModuleAccessRight("lanraTro", lanraTro, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight eSurveyMar = new ModuleAccessRight("eSurvey", eSurvey, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight physicalFitnessMar = new ModuleAccessRight("physical_fitness", physicalFitness, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight zenroDexMar = new ModuleAccessRight("ZenroDex", zenroDex, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight studentTapCardTimeMar = new ModuleAccessRight("StudentTapCardTime", studentTapCardTime, LoginApi.getUnreadCount(loginApi));
                    ModuleAccessRight csDorsaNexMar = new ModuleAccessRight("csDorsaNex", csDorsaNex, LoginApi.getUnreadCount(loginApi));
                    moduleRights.add(iMailMar);
                    moduleRights.add(takeAttendanceMar);
                    moduleRights.add(approveLeaveMar);
                    moduleRights.add(schoolCalMar);
                    moduleRights.add(schoolNewsMar);
                    moduleRights.add(eCircularMar);
                    moduleRights.add(eNoticeMar);
                    moduleRights.add(teacherStatusMar);
                    moduleRights.add(eEnrolMar);
                    moduleRights.add(studentStatusMar);
                    moduleRights.add(staffAttMar);
                    moduleRights.add(studentPerformanceMar);
                    moduleRights.add(groupMessageMar);
                    moduleRights.add(schoolInfoMar);
                    moduleRights.add(flippedChannelMar);
                    moduleRights.add(digitalChannelsMar);
                    moduleRights.add(eHWMar);
                    moduleRights.add(eHWImportMar);
                    moduleRights.add(valriVoMar);
                    moduleRights.add(eBookingMar);
                    moduleRights.add(eDisciplineMar);
                    moduleRights.add(fireDrillEventMar);
                    moduleRights.add(hostelTakeAttMar);
                    moduleRights.add(applyLeaveMar);
                    moduleRights.add(eSchoolBusTeacherMar);
                    moduleRights.add(iPfMar);
                    moduleRights.add(eInventoryMar);
                    moduleRights.add(incentiveSchemeGeneralMar);
                    moduleRights.add(eKeyMar);
                    moduleRights.add(bodyTemperatureMar);
                    moduleRights.add(macauHealthCodeMar);
                    moduleRights.add(rapidAntigenTestsMar);
                    moduleRights.add(dailyChallengeMar);
                    moduleRights.add(iCalendarMar);
                    moduleRights.add(ePOSMar);
                    moduleRights.add(eSportsMar);
                    moduleRights.add(justChatGPTMar);
                    moduleRights.add(piaChatMar);
                    moduleRights.add(slrsMar);
                    moduleRights.add(lanraTroMar);
                    moduleRights.add(eSurveyMar);
                    moduleRights.add(physicalFitnessMar);
                    moduleRights.add(zenroDexMar);
                    moduleRights.add(studentTapCardTimeMar);
                    moduleRights.add(csDorsaNexMar);
                    // Deleting and then inserting replaces the whole set of rights for this id, so
                    // a module the server drops also disappears locally.
                    MessageDatabase store = new MessageDatabase(LoginApi.getApp(loginApi), 4);
                    store.deleteModuleAccessRights(LoginApi.getUnreadCount(loginApi));
                    store.insertModuleAccessRights(moduleRights);
                }
                e_2.V();
                new JSONArray();
                // userCustFlagAry and schoolCustFlagAry are required; if either is missing, the
                // catch returns 3 and the writes made before it are kept.
                JSONArray custFlagAry = result.getJSONArray("userCustFlagAry");
                custFlagAry.toString();
                e_2.V();
                ArrayList flagList = new ArrayList<>();
                for (int i = 0; i < custFlagAry.length(); i++) {
                    JSONObject custFlag = custFlagAry.getJSONObject(i);
                    String custKey = custFlag.getString("key");
                    String custValue = custFlag.getString("value");
                    UserFlagItem item = new UserFlagItem(LoginApi.getUnreadCount(loginApi), custKey, custValue);
                    e_2.V();
                    // The ldapClient and HideForgetPassword flags are also copied into shared
                    // preferences, under keys made of the school code and a fixed suffix; apply
                    // writes them asynchronously.
                    if (custKey.equals("ldapClient")) {
                        Context context = LoginApi.getApp(loginApi);
                        SharedPreferences preferences = context.getSharedPreferences("MyPrefsFile", 0);
                        String preferenceKey = LoginApi.getUserInfo(loginApi).schoolCode + "_ldapClient";
                        preferences.edit().putString(preferenceKey, custValue).apply();
                    }
                    if (custKey.equals("HideForgetPassword")) {
                        Context context = LoginApi.getApp(loginApi);
                        SharedPreferences preferences = context.getSharedPreferences("MyPrefsFile", 0);
                        String preferenceKey = LoginApi.getUserInfo(loginApi).schoolCode + "_hideForgetPassword";
                        preferences.edit().putString(preferenceKey, custValue).apply();
                    }
                    flagList.add(item);
                }
                // All user flags are cleared before the new list is inserted, so the store mirrors
                // the latest response.
                loginApi.userFlagStore.clearFlags();
                loginApi.userFlagStore.insertFlags(flagList);
                flagList.toString();
                e_2.V();
                // School flags for this school code are cleared before the array is read, so a
                // missing schoolCustFlagAry leaves the school with no flags.
                loginApi.schoolFlagStore.deleteSchoolFlags(LoginApi.getUserInfo(loginApi).schoolCode);
                e_2.V();
                new JSONArray();
                JSONArray schoolFlagAry = result.getJSONArray("schoolCustFlagAry");
                ArrayList schoolFlagList = new ArrayList<>();
                for (int i = 0; i < schoolFlagAry.length(); i++) {
                    JSONObject schoolFlag = schoolFlagAry.getJSONObject(i);
                    String schoolFlagKey = schoolFlag.getString("key");
                    String schoolFlagValue = schoolFlag.getString("value");
                    e_2.V();
                    // Each school flag is stored as a SimpleLesson carrying
                    // settingsItem.getValue(), the flag key and its value.
                    schoolFlagList.add(new SimpleLesson(settingsItem.getValue(), schoolFlagKey, schoolFlagValue));
                }
                loginApi.schoolFlagStore.insertSchoolFlags(schoolFlagList);
                schoolFlagList.toString();
                e_2.V();
                // Keeps one message user-info row for this teacher. The row is created with user
                // type T when absent; otherwise its names, intranet id, teacher id and school code
                // are refreshed while its user type is kept.
                MessageDatabase userStore = new MessageDatabase(LoginApi.getApp(loginApi), 3);
                UserInfo userInfo = userStore.getUserInfoByTeacher(LoginApi.getUnreadCount(loginApi));
                if (userInfo == null) {
                    UserInfo groupUserInfo = new UserInfo(chineseName, englishName, userId, "T", LoginApi.getUnreadCount(loginApi), LoginApi.getUserInfo(loginApi).schoolCode);
                    ArrayList userInfoList = new ArrayList<>();
                    userInfoList.add(groupUserInfo);
                    userStore.insertMessageUserInfos(userInfoList);
                } else {
                    userInfo.setChineseName(chineseName);
                    userInfo.setEnglishName(englishName);
                    userInfo.setIntranetUserId(userId);
                    userInfo.setUserType(userInfo.getUserType());
                    userInfo.setAppTeacherId(LoginApi.getUnreadCount(loginApi));
                    userInfo.setSchoolCode(LoginApi.getUserInfo(loginApi).schoolCode);
                    userStore.saveGroupUserInfo(userInfo);
                }
                Context context = LoginApi.getApp(loginApi);
                ArrayList tags = MyApplication.tags;
                SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefsFile", 0);
                // The key joins the session's UserLogin value and its slot name. It is seeded with
                // a fixed starting timestamp only when absent, so an existing retrieve time
                // survives a repeat login. Type 1's push section builds the same key from the
                // account's fields.
                String retrieveTimeKey = "PushMessageLatestRetrieveTime" + LoginApi.getSession(loginApi).getReason() + LoginApi.getSession(loginApi).getSlotName();
                if (sharedPreferences.getString(retrieveTimeKey, null) == null) {
                    sharedPreferences.edit().putString(retrieveTimeKey, "0000-00-00 00:00:00").apply();
                }
                // Every other stored account of this level is marked with status 5, both in memory
                // and in the store, and a delete request is sent for it.
                ArrayList pendingAccounts = loginApi.announcementDao.listOtherAccounts(loginApi.level);
                pendingAccounts.toString();
                e_2.V();
                for (LeaveRecord record : (ArrayList<LeaveRecord>) pendingAccounts) {
                    record.approvalCount = 5;
                    loginApi.announcementDao.updateAccountStatus(record, 5);
                    LoginApi.requestDeleteAccount(record, LoginApi.getApp(loginApi));
                }
                // A login in mode 1 switches off the stored eKey preferences and empties the ekey
                // table, its periods and its records.
                if (loginApi.mode == 1) {
                    Context modeContext = LoginApi.getApp(loginApi);
                    SharedPreferences.Editor editor = modeContext.getSharedPreferences("MyPrefsFile", 0).edit();
                    editor.putBoolean("isContainForeverValidEKey", false);
                    editor.putInt("eKey_BluetoothEnableMode", 0);
                    editor.apply();
                    AppDatabase settingsDao = loginApi.settingsDao;
                    // The settings database is opened with its password for the raw DELETE and
                    // released straight after.
                    settingsDao.openDatabase(settingsDao.password);
                    settingsDao.db.execSQL("DELETE FROM ekey");
                    AppDatabase.releaseDb();
                    loginApi.settingsDao.deleteEkeyPeriods();
                    loginApi.settingsDao.deleteEkeyRecords();
                }
                return status;
            }
            return status;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; status 3 reports a failed login to onPostExecute.
        return 3;
    }

    /**
     * Runs the job that taskType selects on the background thread and returns what onPostExecute
     * expects for the same type: an Integer for 0, a Boolean for 3, 4, 12 and 13, a list for 6, 10
     * and the calendar default, and null for the rest.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        Object paramObject = param;
        Object targetObject = target;
        switch (taskType) {
            case 0:
                return handleLoginResponse();
            // Type 1 stores a combined response holding several lists: circulars, announcements,
            // notices, ValriVo records, surveys and push notifications. Each section is parsed in
            // its own try, so a missing section skips only itself. A non-Y result or a missing
            // Result returns null before anything is saved or broadcast.
            case 1: {
                BadgeManager manager = (BadgeManager) targetObject;
                ApiClient api = manager.api;
                LeaveRecord account = manager.account;
                AppDatabase appDatabase = manager.appDatabase;
                MyApplication application = manager.app;
                SettingsItem teacherInfo = manager.teacherInfo;
                JSONObject response = api.decode((JSONObject) paramObject);
                JSONObject payload;
                try {
                    response.toString();
                    if (!response.getString("ReturnResult").equals("Y")) {
                        return null;
                    }
                    payload = response.getJSONObject("Result");
                    try {
                        JSONArray circulars = payload.getJSONObject("GeteCircularForApp").getJSONArray("eCircular");
                        ArrayList circularList = new ArrayList<>();
                        for (int i = 0; i < circulars.length(); i++) {
                            JSONObject circularJson = circulars.getJSONObject(i);
                            int teacherInfoId = teacherInfo.id;
                            circularList.add(new Circular(teacherInfoId, circularJson));
                        }
                        manager.circularStore.replaceCirculars(circularList, teacherInfo.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray announcements = payload.getJSONObject("GetAnnouncementListForApp").getJSONArray("Announcement");
                        new ArrayList<>();
                        int teacherInfoId = teacherInfo.id;
                        ArrayList announcementList = ResponseParser.parseAnnouncements(teacherInfoId, announcements);
                        manager.announcementStore.replaceAnnouncements(announcementList, teacherInfo.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray notices = payload.getJSONObject("GeteNoticeSForApp").getJSONArray("eNoticeS");
                        // The school's NoticeBilingualDisplay setting is read once and handed to
                        // every Notice built from this batch.
                        String bilingualDisplay = new AppSettings(application).getSchoolSetting(teacherInfo.id, "NoticeBilingualDisplay");
                        ArrayList noticeList = new ArrayList<>();
                        for (int i = 0; i < notices.length(); i++) {
                            JSONObject noticeJson = notices.getJSONObject(i);
                            int teacherInfoId = teacherInfo.id;
                            noticeList.add(new Notice(noticeJson, bilingualDisplay, teacherInfoId));
                        }
                        manager.noticeStore.saveNotices(noticeList, teacherInfo.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray behaviourRecords = payload.getJSONObject("GetValriVoForTeacherApp").getJSONArray("ValriVo");
                        ArrayList recordList = new ArrayList<>();
                        for (int i = 0; i < behaviourRecords.length(); i++) {
                            JSONObject recordJson = behaviourRecords.getJSONObject(i);
                            int teacherInfoId = teacherInfo.id;
                            recordList.add(new BehaviourRecord(teacherInfoId, recordJson));
                        }
                        // Existing ValriVo records for this teacher are deleted before the new
                        // list is saved.
                        appDatabase.deleteValriVo(teacherInfo.id);
                        appDatabase.saveValriVo(recordList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                // The survey section catches every Exception, not only JSON errors, so a failure
                // while saving surveys does not stop the push section or the broadcast.
                try {
                    JSONArray surveys = payload.getJSONObject("GetSurveyListForApp").getJSONArray("eSurvey");
                    ArrayList surveyList = new ArrayList<>();
                    for (int i = 0; i < surveys.length(); i++) {
                        JSONObject surveyJson = surveys.getJSONObject(i);
                        int teacherInfoId = teacherInfo.id;
                        surveyList.add(new Survey(surveyJson));
                    }
                    manager.surveyStore.saveEsurveys(surveyList, teacherInfo.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject pushData = payload.getJSONObject("GetLatestPushNotificationDataByTs");
                    pushData.toString();
                    JSONArray pushArray = pushData.getJSONArray("pushNotificationAry");
                    // This is the same preference key seeded at login, built here from the
                    // account's reason and slot name; notifications are handed on only when the
                    // array is non-empty.
                    String retrieveTimeKey = "PushMessageLatestRetrieveTime" + account.reason + account.slotName;
                    if (pushArray.length() > 0) {
                        BadgeManager.savePushNotifications(manager, pushArray, retrieveTimeKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The badge broadcast runs whenever Result was present, even if some sections
                // failed.
                manager.broadcastBadges();
                return null;
            }
            // Type 2 saves leave approvals for the fragment's teacher and broadcasts ReloadBadge
            // with the pending count under LeaveApproval; onPostExecute then refreshes the
            // fragment.
            case 2: {
                MultiDispatcher dispatcher = (MultiDispatcher) targetObject;
                NoticeFragment fragment = (NoticeFragment) dispatcher.target;
                TeacherDataStore classStore = fragment.classStore;
                int teacherId = fragment.teacherId;
                classStore.saveLeaveApprovals((ArrayList) paramObject, teacherId);
                NoticeFragment hostFragment = (NoticeFragment) dispatcher.target;
                Intent broadcast = new Intent("ReloadBadge");
                broadcast.putExtra("LeaveApproval", hostFragment.loader.getPendingCount());
                LocalBroadcastManager.getInstance(hostFragment.app).sendBroadcast(broadcast);
                return null;
            }
            // Type 3 rebuilds the album target tables from the response. With targetType 1 each
            // entry is a group, and its name fills all four name slots. Otherwise each entry is a
            // user whose type T, P or NT maps to 1, 2 or 6, and anything else to 3; these are the
            // values onPostExecute uses for its four sections.
            case 3: {
                int index = 0;
                Boolean result = Boolean.FALSE;
                AlbumTargetHolder holder = (AlbumTargetHolder) targetObject;
                ApiClient api = ((AlbumTargetLoader) holder.loader).api;
                JSONObject response = api.decode((JSONObject) paramObject);
                ArrayList targetUsers = new ArrayList<>();
                ArrayList members = new ArrayList<>();
                try {
                    if (!response.getString("ReturnResult").equals("Y")) {
                        return result;
                    }
                    JSONArray resultList = response.getJSONArray("Result");
                    resultList.length();
                    new ArrayList<>();
                    while (index < resultList.length()) {
                        AlbumTargetLoader loader = (AlbumTargetLoader) holder.loader;
                        JSONObject json = resultList.getJSONObject(index);
                        int targetType = holder.targetType;
                        if (targetType == 1) {
                            int groupId = json.getInt("ID");
                            String name = json.getString("Name");
                            members.add(new StudentItem(targetType, -1, groupId));
                            String schoolCode = loader.serverConfig.schoolCode;
                            targetUsers.add(new TargetUserItem(0, groupId, schoolCode, name, name, name, name, "", "", -1));
                        } else {
                            int userId = json.getInt("UserID");
                            String nameEn = json.getString("UserNameEn");
                            // Html.fromHtml turns HTML markup and entities in the Chinese name
                            // into plain text; a literal null string then falls back to the
                            // English name.
                            String nameCh = Html.fromHtml(json.getString("UserNameCh")).toString();
                            if (nameCh.equals("null")) {
                                nameCh = nameEn;
                            }
                            String typeCode = json.getString("UserType");
                            String classEn = json.getString("ClassNameAndNumberEn");
                            String classCh = json.getString("ClassNameAndNumberCh");
                            String relationEn = json.getString("RelationEn");
                            String relationCh = json.getString("RelationCh");
                            int memberType;
                            if (typeCode.equals("T")) {
                                memberType = 1;
                            } else if (typeCode.equals("P")) {
                                memberType = 2;
                            } else if (typeCode.equals("NT")) {
                                memberType = 6;
                            } else {
                                memberType = 3;
                            }
                            // Uses the same fill rule as the group sync: an empty Chinese name
                            // takes the English one, and an empty English name takes the Chinese
                            // one.
                            if (!nameCh.equals("")) {
                                if (nameEn.equals("")) {
                                    nameEn = nameCh;
                                    nameCh = nameEn;
                                }
                            } else {
                                nameCh = nameEn;
                            }
                            members.add(new StudentItem(targetType, memberType, userId));
                            String schoolCode = loader.serverConfig.schoolCode;
                            targetUsers.add(new TargetUserItem(0, userId, schoolCode, nameEn, nameCh, classEn, classCh, relationEn, relationCh, memberType));
                        }
                        index++;
                    }
                    // All JSON reading finishes before either table is cleared, so a parse failure
                    // returns FALSE with the old rows intact. Both tables are emptied outright
                    // rather than filtered by album, then refilled.
                    AlbumTargetLoader loader = (AlbumTargetLoader) holder.loader;
                    MessageDatabase targetStore = loader.database;
                    targetStore.openDatabase(targetStore.encryptionKey);
                    targetStore.database.execSQL("DELETE FROM album_group_target_user");
                    MessageDatabase.releaseSession();
                    MessageDatabase memberStore = loader.database;
                    memberStore.openDatabase(memberStore.encryptionKey);
                    memberStore.database.execSQL("DELETE FROM album_group_member");
                    MessageDatabase.releaseSession();
                    loader.database.insertTargetUsers(targetUsers);
                    loader.database.insertAlbumGroupMembers(members);
                    return Boolean.TRUE;
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = Boolean.FALSE;
                    return result;
                }
            }
            // Type 4 handles the response to album creation. With a Y result, a true Result flag
            // and a positive AlbumID, the picker fragment uploads its selected photos into that
            // album. With any other ReturnResult it marks its view as not created and deletes its
            // local copies. Every path that completes returns FALSE, which onPostExecute ignores.
            case 4: {
                JSONObject response = (JSONObject) paramObject;
                try {
                    boolean success = response.getString("ReturnResult").equals("Y");
                    PhotoApiCallback callback = (PhotoApiCallback) targetObject;
                    if (success) {
                        JSONObject result = response.getJSONObject("Result");
                        if (result.getBoolean("Result")) {
                            int albumId = result.getInt("AlbumID");
                            if (albumId > 0) {
                                // A null fragment skips the upload without any other effect.
                                AlbumPickerFragment albumFragment = callback.photoApi.keyStore;
                                if (albumFragment != null) {
                                    albumFragment.uploadSelectedPhotos(albumId);
                                }
                            }
                        }
                    } else {
                        AlbumPickerFragment albumFragment = callback.photoApi.keyStore;
                        if (albumFragment != null) {
                            albumFragment.viewCreated = false;
                            albumFragment.deleteLocalCopies();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return Boolean.FALSE;
            }
            // Type 5 replaces the teacher's staff attendance rows. It runs a DELETE through one
            // open and close of the shared database, then batched multi-row INSERTs through a
            // second open. An empty list deletes the rows and inserts nothing.
            case 5: {
                r0_2 holder = (r0_2) targetObject;
                AttendanceFragment fragment = (AttendanceFragment) holder.c;
                TeacherDataStore staffStore = fragment.settingsStore;
                int teacherId = fragment.teacherId;
                String databaseKey = staffStore.SQLCIPHER_PASSWORD;
                staffStore.database = DatabaseManager.getInstance().openDatabase(databaseKey);
                String deleteSql = StringConcat.wrapNumber(teacherId, "DELETE FROM staff_attendance WHERE AppTeacherID = '", "';");
                staffStore.database.execSQL(deleteSql);
                DatabaseManager.getInstance().closeDatabase();
                TeacherDataStore insertStore = ((AttendanceFragment) holder.c).settingsStore;
                int appTeacherId = AttendanceFragment.teacherId;
                String insertKey = insertStore.SQLCIPHER_PASSWORD;
                insertStore.database = DatabaseManager.getInstance().openDatabase(insertKey);
                // values collects the tuples of the current batch and is reset after each flush;
                // the first tuple of a new batch gets no leading comma because batchCount is 0
                // again.
                String values = "";
                int index = 0;
                int batchCount = 0;
                while (true) {
                    ArrayList records = (ArrayList) paramObject;
                    if (index >= records.size()) {
                        break;
                    }
                    StaffAttendanceRecord record = StaffAttendanceRecord.from(records.get(index));
                    if (batchCount != 0) {
                        values = StringUtils.concat(values, ", ");
                    }
                    StringBuilder builder = BuilderFactory.startWith(values, "('");
                    // String.valueOf turns a null field into the text null before escaping, so
                    // such a field is stored as that text rather than as SQL NULL.
                    builder.append(escapeSql(String.valueOf(record.date)));
                    builder.append("', '");
                    StringConcat.appendPair(builder, escapeSql(record.recordReason), "', '");
                    StringConcat.appendPair(builder, escapeSql(record.recordRemark), "', ");
                    // RecordStatus, TimeSlotID and the teacher id go in unquoted, and the other
                    // thirteen values are quoted, matching the sixteen columns of the INSERT in
                    // order.
                    builder.append(record.recordStatus);
                    builder.append(", '");
                    builder.append(escapeSql(String.valueOf(record.timeArriveTime)));
                    builder.append("', '");
                    builder.append(escapeSql(String.valueOf(record.timeLeaveTime)));
                    builder.append("', '");
                    builder.append(escapeSql(String.valueOf(record.timeDefaultArriveTime)));
                    builder.append("', '");
                    builder.append(escapeSql(String.valueOf(record.timeDefaultLeaveTime)));
                    builder.append("', '");
                    StringConcat.appendPair(builder, escapeSql(record.timeName), "', '");
                    StringConcat.appendPair(builder, escapeSql(record.timeReason), "', '");
                    StringConcat.appendPair(builder, escapeSql(record.timeRemark), "', ");
                    builder.append(record.timeSlotId);
                    builder.append(", '");
                    StringConcat.appendPair(builder, escapeSql(record.timeStatus), "', '");
                    StringConcat.appendPair(builder, escapeSql(record.weekCycle), "', '");
                    values = builder.append(escapeSql(String.valueOf(record.isWaived))).append("', ").append(appTeacherId).append(")").toString();
                    batchCount++;
                    // Flush every 50 rows and at the last record
                    if (index == records.size() - 1 || batchCount > 0 && batchCount % 50 == 0) {
                        // With 120 records the batches hold 50, 50 and 20 rows: flushes happen
                        // when batchCount reaches 50 at the 50th and 100th records, and again at
                        // the last index.
                        String insertSql = StringUtils.join("INSERT INTO staff_attendance (Date, RecordReason, RecordRemark, RecordStatus, TimeArriveTime, TimeLeaveTime, TimeDefaultArriveTime, TimeDefaultLeaveTime, TimeName, TimeReason, TimeRemark, TimeSlotID, TimeStatus, WeekCycle, IsWaived, AppTeacherID) VALUES  ",
                                values);
                        insertStore.database.execSQL(insertSql);
                        values = "";
                        batchCount = 0;
                    }
                    index++;
                }
                DatabaseManager.getInstance().closeDatabase();
                return null;
            }
            // Type 6 replaces the substitution records of one teacher and view mode with the
            // LessonSession list. It then reads them back, so onPostExecute receives the stored
            // rows rather than the input list.
            case 6: {
                new ArrayList<>();
                CallbackDispatcher2 dispatcher = (CallbackDispatcher2) targetObject;
                DateListFragment fragment = (DateListFragment) dispatcher.target;
                AppDatabase repository = fragment.repository;
                int teacherId = fragment.teacherId;
                String mode = fragment.mode;
                String databaseKey = repository.password;
                repository.db = DatabaseManager.getInstance().openDatabase(databaseKey);
                String deleteSql = "DELETE FROM substitution_record WHERE AppTeacherID = " + teacherId + " AND ViewType = '" + mode
                        + "'";
                repository.db.execSQL(deleteSql);
                ArrayList lessons = (ArrayList) paramObject;
                Iterator iterator = lessons.iterator();
                // As in saveIndividualGroupTargets, insertSql grows one tuple per lesson, with
                // commas only between tuples. Execution is skipped for an empty list, because the
                // prefix alone is not a statement.
                String insertSql = "INSERT INTO substitution_record(AppTeacherID, RecordID, RecordType, ViewType, RecordDate, TimeSlotName, TimeSlotRange, ClassName, ArrangeType, Location, TeacherName, AssignToTeacherName, Remark) VALUES ";
                int items = 0;
                while (iterator.hasNext()) {
                    items++;
                    LessonSession lesson = (LessonSession) iterator.next();
                    StringBuilder valueBuilder = new StringBuilder();
                    valueBuilder.append(insertSql);
                    valueBuilder.append("(");
                    valueBuilder.append(teacherId);
                    valueBuilder.append(", ");
                    valueBuilder.append(lesson.recordId);
                    valueBuilder.append(", ");
                    valueBuilder.append(lesson.recordType);
                    valueBuilder.append(", '");
                    valueBuilder.append(mode);
                    valueBuilder.append("', '");
                    valueBuilder.append(escapeSql(String.valueOf(lesson.date2)));
                    valueBuilder.append("' , '");
                    StringConcat.appendPair(valueBuilder, escapeSql(lesson.timeslotName), "', '");
                    StringConcat.appendPair(valueBuilder, escapeSql(lesson.timeslotRange), "', '");
                    StringConcat.appendPair(valueBuilder, escapeSql(lesson.className), "', ");
                    valueBuilder.append(lesson.arrangeType);
                    valueBuilder.append(", '");
                    StringConcat.appendPair(valueBuilder, escapeSql(lesson.locationName), "', '");
                    StringConcat.appendPair(valueBuilder, escapeSql(lesson.teacherName), "', '");
                    StringConcat.appendPair(valueBuilder, escapeSql(lesson.assignedTeacher), "', '");
                    insertSql = valueBuilder.append(e_2.G(lesson.lessonRemarks)).append("')").toString();
                    if (items < lessons.size()) {
                        insertSql = StringUtils.concat(insertSql, ", ");
                    }
                }
                if (lessons.size() > 0) {
                    repository.db.execSQL(insertSql);
                }
                // The database is closed before the re-read through getSubstitutionRecords.
                DatabaseManager.getInstance().closeDatabase();
                DateListFragment fragment2 = (DateListFragment) dispatcher.target;
                return fragment2.repository.getSubstitutionRecords(fragment2.teacherId, fragment2.mode);
            }
            // Type 7 saves the survey list for the fragment's teacher; the survey badge is sent
            // from onPostExecute.
            case 7: {
                RecordListFragment fragment = (RecordListFragment) ((TaggedHolder) targetObject).second;
                AppDatabase dataStore = fragment.myDatabase;
                int teacherId = fragment.teacherId;
                dataStore.saveEsurveys((ArrayList) paramObject, teacherId);
                return null;
            }
            // Type 8 replaces the teacher's circulars and broadcasts ReloadBadge with the unread
            // count under the Notice extra.
            case 8: {
                TaggedCallback holder = (TaggedCallback) targetObject;
                PageListFragment fragment = (PageListFragment) holder.target;
                MessageDatabase dataStore = fragment.dataStore;
                int teacherId = fragment.teacherId;
                dataStore.replaceCirculars((ArrayList) paramObject, teacherId);
                PageListFragment hostFragment = (PageListFragment) holder.target;
                Intent intentBroadcast = new Intent("ReloadBadge");
                intentBroadcast.putExtra("Notice", hostFragment.requestHelper.countUnread());
                LocalBroadcastManager.getInstance(hostFragment.app).sendBroadcast(intentBroadcast);
                return null;
            }
            // Type 9 saves notices for the fragment's teacher; the list is refreshed in
            // onPostExecute.
            case 9: {
                NoticeListFragment fragment = (NoticeListFragment) ((ActionDispatcher) targetObject).target;
                TeacherDataStore noticeRepo = fragment.noticeRepo;
                int teacherId = fragment.teacherId;
                noticeRepo.saveNotices((ArrayList) paramObject, teacherId);
                return null;
            }
            // Type 10 searches message groups for the text in param and returns them as
            // MessageGroup objects. Tab 0 searches group type 0, tab 1 searches group type 1, and
            // any other tab searches type -1.
            case 10: {
                GroupMessageFragment fragment = (GroupMessageFragment) targetObject;
                int tabIndex = fragment.tabIndex;
                int groupType;
                if (tabIndex != 0) {
                    if (tabIndex != 1) {
                        groupType = -1;
                    } else {
                        groupType = 1;
                    }
                } else {
                    ArrayList tags = MyApplication.tags;
                    groupType = 0;
                }
                MessageDatabase messageDb = fragment.messageDb;
                int accountId = fragment.user.appUserInfoId;
                int userTypeFilter = fragment.selectedTab;
                String locale = e_2.F();
                messageDb.openDatabase(messageDb.encryptionKey);
                ArrayList groups = new ArrayList<>();
                String query;
                // For group type 1 the search matches member names through joins with group_member
                // and group_message_user_info and excludes the searching user's own member row. It
                // keeps a single GroupUserType when selectedTab is non-zero, and groups by group
                // id so each group appears once. Other types match the group's own name. When the
                // locale string contains en, English columns are searched; otherwise Chinese ones
                // are.
                if (groupType == 1) {
                    if (locale.contains("en")) {
                        String baseQuery = StringUtils.concatNumber(Z_2.o(accountId, groupType,
                                "SELECT * FROM message_group as t1 INNER JOIN group_member as t2 On t1.AppMessageGroupID = t2.AppMessageGroupID INNER JOIN group_message_user_info as t3 On t2.AppUserInfoID = t3.AppUserInfoID WHERE t1.AppUserInfoID = '",
                                "' AND t1.GroupType = '", "' AND t3.EnglishName LIKE ? AND t2.AppUserInfoID != '"),
                                accountId, "'");
                        query = StringUtils.concat(userTypeFilter != 0 ? baseQuery + " AND t1.GroupUserType = '" + userTypeFilter + "'" : baseQuery,
                                " GROUP BY t1.AppMessageGroupID ORDER BY strftime('%s', LatestMessageDate) DESC");
                    } else {
                        String baseQuery = StringUtils.concatNumber(Z_2.o(accountId, groupType,
                                "SELECT * FROM message_group as t1 INNER JOIN group_member as t2 On t1.AppMessageGroupID = t2.AppMessageGroupID INNER JOIN group_message_user_info as t3 On t2.AppUserInfoID = t3.AppUserInfoID WHERE t1.AppUserInfoID = '",
                                "' AND t1.GroupType = '", "' AND t3.ChineseName LIKE ? AND t2.AppUserInfoID != '"),
                                accountId, "'");
                        query = StringUtils.concat(userTypeFilter != 0 ? baseQuery + " AND t1.GroupUserType = '" + userTypeFilter + "'" : baseQuery,
                                " GROUP BY t1.AppMessageGroupID ORDER BY strftime('%s', LatestMessageDate) DESC");
                    }
                } else {
                    query = locale.contains("en")
                            ? "SELECT * FROM message_group WHERE AppUserInfoID = '" + accountId + "' AND GroupType = '" + groupType
                            + "' AND GroupEnglishName LIKE ? ORDER BY strftime('%s', LatestMessageDate) DESC"
                            : "SELECT * FROM message_group WHERE AppUserInfoID = '" + accountId + "' AND GroupType = '" + groupType
                            + "' AND GroupChineseName LIKE ? ORDER BY strftime('%s', LatestMessageDate) DESC";
                }
                // The search text is bound as the query's only parameter, wrapped in percent
                // signs, so abc becomes %abc% and matches any name containing it.
                String[] selectionArgs = {StringUtils.appendAndBuild(new StringBuilder("%"), (String) paramObject, "%")};
                Cursor cursor = messageDb.database.rawQuery(query, selectionArgs);
                // Rows arrive newest first, because the query orders by LatestMessageDate
                // converted to seconds, descending.
                if (cursor.moveToFirst()) {
                    do {
                        int messageGroupId = cursor.getInt(cursor.getColumnIndex("AppMessageGroupID"));
                        String chineseName = cursor.getString(cursor.getColumnIndex("GroupChineseName"));
                        String englishName = cursor.getString(cursor.getColumnIndex("GroupEnglishName"));
                        int serverGroupId = cursor.getInt(cursor.getColumnIndex("GroupID"));
                        Date latestMessageDate = MessageDatabase.parseDate(cursor.getString(cursor.getColumnIndex("LatestMessageDate")));
                        String schoolCode = cursor.getString(cursor.getColumnIndex("SchoolCode"));
                        int communicationMode = cursor.getInt(cursor.getColumnIndex("CommunicationMode"));
                        int rowGroupType = cursor.getInt(cursor.getColumnIndex("GroupType"));
                        int apiVersion = cursor.getInt(cursor.getColumnIndex("GroupApiVersion"));
                        int groupUserType = cursor.getInt(cursor.getColumnIndex("GroupUserType"));
                        int previousAddedUserType = cursor.getInt(cursor.getColumnIndex("PreviousAddedUserType"));
                        int allowMemberReply = cursor.getInt(cursor.getColumnIndex("IsAllowMemberReply"));
                        int archived = cursor.getInt(cursor.getColumnIndex("IsArchive"));
                        int allowReplyTime = cursor.getInt(cursor.getColumnIndex("AllowReplyTime"));
                        groups.add(new MessageGroup(messageGroupId, chineseName, englishName, serverGroupId, latestMessageDate, accountId, schoolCode,
                                communicationMode, rowGroupType, apiVersion, groupUserType, previousAddedUserType, allowMemberReply,
                                archived, allowReplyTime));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // The cursor is closed before the shared connection is released.
                MessageDatabase.releaseConnection();
                return groups;
            }
            // Types 11 to 13 and 15 run in helper methods; type 14 does no background work and
            // only reports param to a listener in onPostExecute.
            case 11:
                return saveIndividualGroupTargets(params);
            case 12:
                return syncGroupTargets(params);
            case 13:
                return syncGroupTargetList(params);
            case 14:
                return null;
            case 15:
                return pollMediaProgress(params);
            // Any other task type loads calendar events. A Y response yields a list of events with
            // dates parsed as yyyy-MM-dd HH:mm:ss, IsAllDay 1 meaning an all-day event, and a
            // color of null text stored as empty. Any other result returns null, which
            // onPostExecute treats as keeping the current events.
            default: {
                CalendarLoadHolder holder = (CalendarLoadHolder) targetObject;
                CalendarFragment fragment = (CalendarFragment) holder.fragment;
                CalendarFragment eventsFragment = (CalendarFragment) holder.fragment;
                JSONObject response = fragment.api.decode((JSONObject) paramObject);
                response.toString();
                ArrayList tags = MyApplication.tags;
                ArrayList parsed = null;
                try {
                    if (response.getString("ReturnResult").equals("Y")) {
                        // The parsed events replace the list on the main thread. A bad date
                        // partway through keeps only the events parsed before it.
                        parsed = new ArrayList<>();
                        JSONArray resultList = response.getJSONArray("Result");
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < resultList.length(); i++) {
                            JSONObject eventJson = resultList.getJSONObject(i);
                            String startDate = eventJson.getString("StartDate");
                            String endDate = eventJson.getString("EndDate");
                            String title = eventJson.getString("Title");
                            String location = eventJson.getString("Location");
                            String isAllDay = eventJson.getString("IsAllDay");
                            String color = eventJson.getString("Color");
                            if (color.equals("null")) {
                                color = "";
                            }
                            Date start = format.parse(startDate);
                            Date end = format.parse(endDate);
                            boolean allDay = isAllDay.equals("1");
                            CalendarEvent event = new CalendarEvent();
                            event.startDate = start;
                            event.endDate = end;
                            event.title = title;
                            event.location = location;
                            event.color = color;
                            event.isAllDay = allDay;
                            parsed.add(event);
                        }
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
                return parsed;
            }
        }
    }

    /**
     * Runs on the main thread with the value doInBackground returned for the same taskType, and
     * pushes it into the owning fragment, adapter or callback.
     */
    @Override
    public final void onPostExecute(Object result) {
        Object targetObject = target;
        switch (taskType) {
            // For status 1 it first uploads the push token for each account listed by the account
            // database. It then requests ver.php from the school's base URL, handing level,
            // teacherInfoId and status to AppKeyCallback. Every other status goes straight to
            // onLoginFinished.
            case 0: {
                Integer loginStatus = (Integer) result;
                int statusValue = loginStatus;
                MultiDispatcher dispatcher = (MultiDispatcher) targetObject;
                if (statusValue == 1) {
                    Context context = ((LoginApi) dispatcher.target).context;
                    for (LeaveRecord account : (ArrayList<LeaveRecord>) new AccountDatabase(context).listAccounts(Boolean.FALSE)) {
                        String token = HuaweiPushService.pushToken;
                        // A token is uploaded for an account only when the account's token-update
                        // flag, keyed by its leaveType, is true or unset (the default is true) and
                        // the current token is non-empty.
                        if (context.getSharedPreferences("MyPrefsFile", 0)
                                .getBoolean("HWAWEI_TOKEN_REQUIRE_UPDATE_" + account.leaveType, true)
                                && !HuaweiPushService.pushToken.isEmpty()) {
                            HuaweiPushService.uploadDeviceInfo(context, account, HuaweiPushService.pushToken);
                        }
                    }
                    LoginApi loginApi = (LoginApi) dispatcher.target;
                    int level = loginApi.level;
                    int teacherInfoId = loginApi.teacherInfoId;
                    int statusCode = loginStatus;
                    String url = StringUtils.appendAndBuild(new StringBuilder(), loginApi.schoolInfo.baseUrl, "ver.php");
                    // The same callback class serves as both response and error listener, so
                    // onLoginFinished is not called here for status 1; the callbacks receive the
                    // level, teacher info id and status instead.
                    k_2 request = new StringBodyRequest(url, new AppKeyCallback(loginApi, level, teacherInfoId, statusCode), new AppKeyCallback(loginApi, level, teacherInfoId, statusCode));
                    request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                    TaggedHolder.getInstance(loginApi.application).getLoader().add(request);
                } else {
                    LoginApi loginApi = (LoginApi) dispatcher.target;
                    loginApi.onLoginFinished(loginApi.level, loginStatus);
                }
                return;
            }
            case 1:
                return;
            case 2:
                super.onPostExecute(result);
                NoticeFragment.refreshFromParent((NoticeFragment) ((MultiDispatcher) targetObject).target);
                return;
            // On success the picker reloads the stored members and target users for the album.
            // Mode 1 shows one ungrouped section of all users; other modes show four sections for
            // member types 1, 2, 3 and 6. Previously selected users are selected again, the
            // progress bar is hidden and the loading flag is cleared.
            case 3: {
                Boolean success = (Boolean) result;
                super.onPostExecute(success);
                boolean loaded = success;
                AlbumTargetHolder holder = (AlbumTargetHolder) targetObject;
                if (loaded) {
                    TargetPickerFragment fragment = ((AlbumTargetLoader) holder.loader).fragment;
                    fragment.targetUsers.clear();
                    fragment.targetUsers.addAll(fragment.database.getAlbumGroupMemberIds(fragment.album.albumId, fragment.mode));
                    if (fragment.mode == 1) {
                        fragment.adapter.grouped = false;
                        fragment.allGroup.clear();
                        fragment.sections.clear();
                        fragment.allGroup.putAll(fragment.database.getAlbumTargetUsers(-1, fragment.serverConfig.schoolCode, fragment.targetUsers, fragment.album.albumId));
                        fragment.sections.add(fragment.allGroup);
                        fragment.adapter.setSections(fragment.sections);
                    } else {
                        fragment.adapter.grouped = true;
                        fragment.teacherGroup.clear();
                        fragment.parentGroup.clear();
                        fragment.studentGroup.clear();
                        fragment.nonTeachingGroup.clear();
                        fragment.sections.clear();
                        fragment.teacherGroup.putAll(fragment.database.getAlbumTargetUsers(1, fragment.serverConfig.schoolCode, fragment.targetUsers, fragment.album.albumId));
                        fragment.parentGroup.putAll(fragment.database.getAlbumTargetUsers(2, fragment.serverConfig.schoolCode, fragment.targetUsers, fragment.album.albumId));
                        fragment.studentGroup.putAll(fragment.database.getAlbumTargetUsers(3, fragment.serverConfig.schoolCode, fragment.targetUsers, fragment.album.albumId));
                        fragment.nonTeachingGroup.putAll(fragment.database.getAlbumTargetUsers(6, fragment.serverConfig.schoolCode, fragment.targetUsers, fragment.album.albumId));
                        fragment.sections.add(fragment.teacherGroup);
                        fragment.sections.add(fragment.parentGroup);
                        fragment.sections.add(fragment.studentGroup);
                        fragment.sections.add(fragment.nonTeachingGroup);
                        fragment.adapter.setSections(fragment.sections);
                    }
                    ArrayList selectedUsers = fragment.selectedUsers;
                    // Selections made before the reload are restored on the new adapter data.
                    if (selectedUsers != null && selectedUsers.size() > 0) {
                        for (TargetUserItem item : (ArrayList<TargetUserItem>) fragment.selectedUsers) {
                            fragment.adapter.selectionHandler.setSelected(item, true);
                        }
                    }
                    // Visibility 8 is View.GONE, which removes the progress bar from the layout.
                    fragment.progressBar.setVisibility(8);
                    fragment.loading = false;
                    TargetListAdapter adapter = fragment.adapter;
                    // The adapter is grouped only when mode is not 1, so inside the grouped branch
                    // this value is always 1.
                    int multipleSections = fragment.mode != 1 ? 1 : 0;
                    boolean grouped = adapter.grouped;
                    Boolean[] expanded = adapter.expanded;
                    if (!grouped) {
                        expanded[0] = Boolean.TRUE;
                    } else {
                        // Counts the non-empty sections, and when exactly one has users it is
                        // expanded automatically. Otherwise every section's visible list is
                        // cleared, because multipleSections is 1 here. With sizes 0, 3, 0, 0,
                        // section 1 expands and only sections not marked expanded are cleared;
                        // with sizes 2, 3, 0, 0, all four are cleared.
                        int nonEmptyCount = 0;
                        int lastNonEmpty = 0;
                        for (int section = 0; section < 4; section++) {
                            if (((LinkedHashMap) adapter.sections.get(section)).size() > 0) {
                                nonEmptyCount++;
                                lastNonEmpty = section;
                            }
                        }
                        int singleSection;
                        // A single non-empty section is expanded automatically
                        if (nonEmptyCount == 1) {
                            expanded[lastNonEmpty] = Boolean.TRUE;
                            singleSection = 1;
                        } else {
                            singleSection = 0;
                        }
                        for (int section = 0; section < 4; section++) {
                            ArrayList visibleSections = adapter.visibleSections;
                            if (multipleSections != 0 && singleSection == 0) {
                                ((LinkedHashMap) visibleSections.get(section)).clear();
                            } else if (!expanded[section]) {
                                ((LinkedHashMap) visibleSections.get(section)).clear();
                            }
                        }
                    }
                    TargetListAdapter refreshedAdapter = fragment.adapter;
                    refreshedAdapter.initialized = true;
                    refreshedAdapter.refresh();
                } else {
                    // On failure the progress bar is hidden and the loading flag cleared, but the
                    // sections are not rebuilt.
                    TargetPickerFragment fragment = ((AlbumTargetLoader) holder.loader).fragment;
                    fragment.progressBar.setVisibility(8);
                    fragment.loading = false;
                    fragment.adapter.grouped = true;
                }
                return;
            }
            case 4:
                super.onPostExecute(result);
                return;
            // Once the rows are written, this broadcasts the Intent held by the holder, but only
            // when the fragment still yields a non-null context.
            case 5: {
                super.onPostExecute(result);
                r0_2 holder = (r0_2) targetObject;
                Context context = ((AttendanceFragment) holder.c).E0();
                if (context != null) {
                    context.sendBroadcast((Intent) holder.b);
                }
                return;
            }
            // Replaces the fragment's records with the re-read list and copies the fragment's
            // display state onto the adapter. It then redraws, updates the header and stops the
            // refresh indicator.
            case 6: {
                ArrayList records = (ArrayList) result;
                super.onPostExecute(records);
                CallbackDispatcher2 dispatcher = (CallbackDispatcher2) targetObject;
                ((DateListFragment) dispatcher.target).records.clear();
                DateListFragment fragment = (DateListFragment) dispatcher.target;
                fragment.records.addAll(records);
                fragment.updateEmptyView();
                SubstitutionAdapter adapter = fragment.adapter;
                boolean showAll = fragment.showAll;
                int startPosition = fragment.startPosition;
                int endPosition = fragment.endPosition;
                boolean showSubstitution = fragment.showSubstitution;
                adapter.highlightPast = showAll;
                adapter.selectedPosition = startPosition;
                adapter.currentPosition = endPosition;
                adapter.hasSelection = showSubstitution;
                adapter.notifyDataSetChanged();
                fragment.updateHeader();
                fragment.refreshLayout.setRefreshing(false);
                DateListFragment.finishLoading(fragment);
                return;
            }
            // After reloading the list, it broadcasts the eSurvey badge from the number of surveys
            // with status 0, passed through BadgeManager.count.
            case 7: {
                super.onPostExecute(result);
                TaggedHolder holder = (TaggedHolder) targetObject;
                RecordListFragment.reloadList((RecordListFragment) holder.second);
                RecordListFragment fragment = (RecordListFragment) holder.second;
                Intent intent = new Intent("ReloadBadge");
                intent.putExtra("eSurvey", BadgeManager.count(fragment.myDatabase.getEsurveysByStatus(fragment.teacherId, 0).size()));
                LocalBroadcastManager.getInstance(fragment.app).sendBroadcast(intent);
                return;
            }
            case 8:
                super.onPostExecute(result);
                PageListFragment.refreshTabs((PageListFragment) ((TaggedCallback) targetObject).target);
                return;
            case 9:
                super.onPostExecute(result);
                NoticeListFragment.refreshFromParent((NoticeListFragment) ((ActionDispatcher) targetObject).target);
                return;
            case 10: {
                ArrayList groups = (ArrayList) result;
                super.onPostExecute(groups);
                GroupMessageFragment fragment = (GroupMessageFragment) targetObject;
                fragment.messageList.clear();
                fragment.messageList.addAll(groups);
                fragment.messageAdapter.notifyDataSetChanged();
                return;
            }
            // With no picker callback attached, nothing is redrawn; the stored targets remain in
            // the database.
            case 11: {
                GroupPickerFragment chatListFragment = ((GroupMessageApi) ((SyncHolder) targetObject).messageApi).callback;
                if (chatListFragment != null) {
                    chatListFragment.buildGroupList();
                }
                return;
            }
            // TRUE from syncGroupTargets calls onRetry on the token store, and FALSE calls
            // onRequestError.
            case 12: {
                Boolean success = (Boolean) result;
                super.onPostExecute(success);
                boolean synced = success;
                GroupSyncHolder holder = (GroupSyncHolder) targetObject;
                if (synced) {
                    ((GroupMessageApi) holder.messageApi).tokenStore.onRetry();
                } else {
                    ((GroupMessageApi) holder.messageApi).tokenStore.onRequestError();
                }
                return;
            }
            // Mirrors type 12 for syncGroupTargetList: success calls onRetry, and failure or a
            // non-Y response calls onRequestError.
            case 13: {
                Boolean success = (Boolean) result;
                super.onPostExecute(success);
                boolean synced = success;
                SyncHolder holder = (SyncHolder) targetObject;
                if (synced) {
                    ((GroupMessageApi) holder.messageApi).tokenStore.onRetry();
                } else {
                    ((GroupMessageApi) holder.messageApi).tokenStore.onRequestError();
                }
                return;
            }
            // Reports the Exception passed as param to the listener, which must implement
            // ErrorListener; a null listener skips the report.
            case 14: {
                super.onPostExecute(result);
                Fragment listener = (Fragment) ((ErrorNotifier) targetObject).listener;
                if (listener != null) {
                    ((ErrorListener) listener).onError((Exception) param);
                }
                return;
            }
            // Playback has ended or failed. The row's image is set to a fixed drawable, and the
            // bar returns to 0 only when it stopped within 100 of its maximum. With a maximum of
            // 30000, progress 29950 resets to 0, while progress 12000 stays where it is.
            case 15: {
                super.onPostExecute(result);
                BaseViewHolder viewHolder = (BaseViewHolder) targetObject;
                if (viewHolder instanceof MediaViewHolder) {
                    MediaViewHolder mediaHolder = (MediaViewHolder) viewHolder;
                    mediaHolder.avatarImage.setImageResource(2131231401);
                    ProgressBar progressBar = mediaHolder.progressBar;
                    if (progressBar.getMax() - progressBar.getProgress() < 100) {
                        progressBar.setProgress(0);
                    }
                } else if (viewHolder instanceof MediaMessageViewHolder) {
                    MediaMessageViewHolder messageHolder = (MediaMessageViewHolder) viewHolder;
                    messageHolder.thumbnailImage.setImageResource(2131231401);
                    ProgressBar progressBar = messageHolder.audioProgressBar;
                    if (progressBar.getMax() - progressBar.getProgress() < 100) {
                        progressBar.setProgress(0);
                    }
                }
                return;
            }
            // A null result leaves the existing events in place. As long as the adapter exists, it
            // is still pointed at the event list, rebuilt, scrolled to the top and taken out of
            // loading.
            default: {
                super.onPostExecute(result);
                CalendarLoadHolder holder = (CalendarLoadHolder) targetObject;
                CalendarFragment fragment = (CalendarFragment) holder.fragment;
                if (result != null) {
                    fragment.events.clear();
                    fragment.events.addAll((ArrayList) result);
                }
                CalendarEventAdapter eventAdapter = fragment.eventAdapter;
                if (eventAdapter != null) {
                    eventAdapter.events = fragment.events;
                    SectionAdapter sectionAdapter = eventAdapter.sectionAdapter;
                    // The section rebuild runs only when the section adapter exists; the scroll
                    // and the loading reset do not depend on it.
                    if (sectionAdapter != null) {
                        sectionAdapter.refresh();
                        eventAdapter.rebuildSections();
                    }
                    CalendarFragment calendarFragment = (CalendarFragment) holder.fragment;
                    CalendarViewHolder viewHolder = calendarFragment.eventAdapter.viewHolder;
                    if (viewHolder != null) {
                        viewHolder.eventList.scrollToPosition(0);
                    }
                    calendarFragment.eventAdapter.setLoading(false);
                    Objects.toString(((CalendarRequest) holder.request).date);
                }
                return;
            }
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (taskType) {
            case 15: {
                Integer[] progress = (Integer[]) values;
                super.onProgressUpdate(progress);
                BaseViewHolder viewHolder = (BaseViewHolder) target;
                if (viewHolder instanceof MediaViewHolder) {
                    ((MediaViewHolder) viewHolder).progressBar.setProgress(progress[0].intValue());
                } else if (viewHolder instanceof MediaMessageViewHolder) {
                    ((MediaMessageViewHolder) viewHolder).audioProgressBar.setProgress(progress[0].intValue());
                }
                return;
            }
            default:
                super.onProgressUpdate(values);
                return;
        }
    }

    /**
     * Shortcut constructor for type 15: the player is polled in the background, and the view
     * holder receives the progress updates and the final reset.
     */
    public SyncTask(MediaPlayer mediaPlayer, BaseViewHolder viewHolder) {
        taskType = 15;
        param = mediaPlayer;
        target = viewHolder;
    }
}
