/*
 * Runs one of many background jobs on an AsyncTask, chosen by an integer task type, and then
 * applies the result to the screen or service that started it. The constructor stores the task
 * type and a target object. Each callback casts the target to the type its job expects.
 * doInBackground picks a job that reads from or writes to the encrypted local tables, or the
 * school server, through the target's fields. Its return value goes to onPostExecute, which picks
 * the matching result method and runs it on the main thread. Only type 12 uses onPreExecute: it
 * raises ChatFragment.isRefreshing, and updateMessageGroups lowers it again when the job ends.
 */
package app.background;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.TaggedCallback;
import app.fragments.PageListFragment;
import app.tasks.AppUtils;
import app.database.DatabaseManager;
import app.database.MessageDatabase;
import app.groupmessage.ChatFragment;
import app.groupmessage.MessageTarget;
import app.dispatch.CallbackDispatcher;
import app.dispatch.HighlightListFragment;
import app.dispatch2.TaggedDelegate;
import app.database.AppDatabase;
import app.groupmessage.DeferredAction;
import app.listeners.NoticeFragment;
import app.media.viewer.PhotoFragment;
import app.media.viewer.VideoFragment;
import app.valrivo.ValriVoListFragment;
import app.appkey.BadgeManager;
import app.model.BehaviourRecord;
import app.model.CalendarEvent;
import app.model.Circular;
import app.model.TimestampItem;
import app.model.PhotoList;
import app.model.DigitalChannelPhoto;
import app.model.SchoolEvent;
import app.model.StudentApplication;
import app.database.TeacherDataStore;
import app.model.MessageGroup;
import app.model.PushMessage;
import app.model.SettingsItem;
import app.model.UserInfo;
import app.media.TaggedHolder;
import app.network.JsonBodyRequest;
import app.groupmessage.GroupMessageApi;
import app.groupmessage.WebSocketManager;
import app.leave.SyncConnection;
import app.notice.PushMessageFragment;
import app.parser.ResponseParser;
import app.main.fragments.RecordListFragment;
import app.network.request.RequestFactory;
import app.model.LeaveRecord;
import app.responses.TaggedResponseListener;
import app.socket.ConnectionCloseTask;
import app.text.StringUtils;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Z_2;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.calendar.DateEventService;
import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.measurement.r0_2;

import cz.msebera.android.httpclient.client.ClientProtocolException;

import java.io.IOException;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import net.sqlcipher.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask, so params and results are untyped Objects. Each result method must cast the
 * result to the exact type its task method returned, such as Boolean for 0 and 10 or an ArrayList
 * for 1, 8, 9 and 12.
 */
public final class BackgroundTask extends AsyncTask
{

    /**
     * Picks the job in all three callbacks. Values 0 to 11 each name one job. 12, and any value
     * outside 0 to 12, runs getMessageGroups in the background. Only 12 gets a result step,
     * though; any other value falls to the default branch there.
     */
    public final int taskType;

    /**
     * Its runtime type must match what the chosen job casts it to, for example NewsListFragment
     * for 0, LoadingActivity for 2 and ChatFragment for 12. A mismatch throws ClassCastException
     * on the first cast.
     */
    public final Object target;

    /**
     * Both fields are final, so one instance serves one job for one target. A new task is needed
     * for each run, because AsyncTask allows execute only once per instance.
     */
    public BackgroundTask(int taskType, Object target)
    {
        super();
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void onPreExecute()
    {
        // Only type 12 has setup. Raising isRefreshing before the worker thread starts marks the
        // chat as loading for the whole fetch. updateMessageGroups clears it at the end.
        switch (taskType)
        {
            case 12:
                super.onPreExecute();
                ((ChatFragment) target).isRefreshing = true;
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] args)
    {
        // Runs on the worker thread. The selected method's return value is what onPostExecute
        // receives.
        switch (taskType)
        {
            case 0:
                return getAnnouncements();
            case 1:
                return getLeaveApprovals();
            case 2:
                return requestSchoolList();
            case 3:
                return syncDateEvents();
            case 4:
                return saveValriVoRecords();
            case 5:
                return updateFavouritePhoto();
            case 6:
                return saveDigitalChannelHighlights();
            case 7:
                return updatePushMessageStatus();
            case 8:
                return getRecords();
            case 9:
                return getCirculars();
            case 10:
            {
                // Type 10 does no work and always yields TRUE. updateConversationPanel therefore
                // acts only on whether WebSocketManager.instance exists.
                return Boolean.TRUE;
            }
            case 11:
                // Only type 11 reads the execute arguments. It expects args[0] to be an Integer
                // number of seconds.
                return waitSeconds(args);
            default:
                return getMessageGroups();
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        // Types 2, 3 and 7 have no result step and reach the default branch. Type 2 reports
        // through its Volley-style listeners, and types 3 and 7 finish everything in the
        // background.
        switch (taskType)
        {
            case 0:
                updateAnnouncements(result);
                break;
            case 1:
                updateLeaveApprovals(result);
                break;
            case 4:
                updateValriVoList(result);
                break;
            case 5:
                updateFavouriteButton(result);
                break;
            case 6:
                updateDigitalChannelHighlights(result);
                break;
            case 8:
                updateRecords(result);
                break;
            case 9:
                updateCirculars(result);
                break;
            case 10:
                updateConversationPanel(result);
                break;
            case 11:
                resetSocketConnection();
                break;
            case 12:
                updateMessageGroups(result);
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    /************************************* Task Methods **************************************************************/

    private Object getAnnouncements()
    {
        // Starts as TRUE. Only ClientProtocolException and IOException turn it to FALSE. A
        // JSONException leaves it TRUE, so a malformed reply still counts as success for the pager
        // refresh, though the store is left untouched.
        Boolean success = Boolean.TRUE;
        NewsListFragment fragment = (NewsListFragment) target;
        // The session id is looked up for this fragment's account and passed with teacher and
        // session info into the request body.
        String sessionId = MyApplication.getSessionId(fragment.accountId, fragment.app);
        JSONObject request = RequestFactory.getAnnouncementListRequest(fragment.teacher, fragment.sessionInfo, sessionId);
        try
        {
            // The reply comes back encoded and must be passed through the same sessionInfo to be
            // readable. Any JSON path error below ends the try block before the store is changed.
            JSONObject response = e_2.z(fragment.schoolInfo.baseUrl + "eclassappapi/index.php", request);
            new JSONArray();
            JSONObject decoded = fragment.sessionInfo.decode(response);
            decoded.toString();
            // Expects Result.Announcement to be an array. A missing key or a different type throws
            // JSONException and skips the store update.
            JSONArray announcements = decoded.getJSONObject("Result").getJSONArray("Announcement");
            announcements.toString();
            new ArrayList<>();
            ArrayList list = ResponseParser.parseAnnouncements(fragment.teacherId, announcements);
            // A non-empty parse replaces the teacher's stored announcements. An empty one deletes
            // them all, so a server list that is now empty also clears the local copy.
            if (!list.isEmpty())
            {
                fragment.newsStore.replaceAnnouncements(list, fragment.teacherId);
            } else
            {
                fragment.newsStore.deleteAnnouncements(fragment.teacherId);
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
            success = Boolean.FALSE;
        } catch (IOException e)
        {
            e.printStackTrace();
            success = Boolean.FALSE;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Sent whether the fetch failed or not. The badge number comes from the stored list
        // (getAnnouncements with 0 and FALSE) passed through BadgeManager.count, so after a
        // failure it shows what is still cached.
        Intent intent = new Intent("ReloadBadge");
        intent.putExtra("Announcement", BadgeManager.count(fragment.newsStore.getAnnouncements(fragment.teacherId, 0, Boolean.FALSE).size()));
        LocalBroadcastManager.getInstance(fragment.app).sendBroadcast(intent);
        return success;
    }

    private Object getLeaveApprovals()
    {
        NoticeFragment fragment = (NoticeFragment) target;
        // pageStatus picks the rows. 1 asks the store for status argument 0, and 2 asks for status
        // argument 1. 0 runs the unfiltered query inline, and any other value returns an empty
        // list.
        int filterType = fragment.pageStatus;
        ArrayList list;
        if (filterType != 0)
        {
            if (filterType != 1)
            {
                if (filterType != 2)
                {
                    list = new ArrayList<>();
                } else
                {
                    list = fragment.classStore.getLeaveApprovals(fragment.teacherId, 1);
                }
            } else
            {
                list = fragment.classStore.getLeaveApprovals(fragment.teacherId, 0);
            }
        } else
        {
            // The all-rows branch does its own query instead of calling the store. It opens
            // through the shared DatabaseManager with the store's SQLCIPHER_PASSWORD field.
            TeacherDataStore database = fragment.classStore;
            int teacherId = fragment.teacherId;
            String databaseName = database.SQLCIPHER_PASSWORD;
            database.database = DatabaseManager.getInstance().openDatabase(databaseName);
            list = new ArrayList<>();
            // The query lists the newest ApplyTime first and breaks ties by UserName in
            // alphabetical order.
            String query = AppUtils.wrapInt(teacherId, "SELECT * FROM leave_approval WHERE AppTeacherID = ",
                    " ORDER BY ApplyTime DESC, UserName ASC");
            Cursor cursor = database.database.rawQuery(query, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    // The app-side row id is read but not kept, because StudentApplication is
                    // built from the intranet id instead.
                    cursor.getInt(cursor.getColumnIndex("AppLeaveApprovalID"));
                    int leaveApprovalId = cursor.getInt(cursor.getColumnIndex("IntranetLeaveApprovalID"));
                    int appTeacherId = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    String userName = AppUtils.getColumnString(cursor, "UserName");
                    String className = AppUtils.getColumnString(cursor, "ClassName");
                    int classNumber = cursor.getInt(cursor.getColumnIndex("ClassNumber"));
                    // The stored text goes through e_2.x before Timestamp.valueOf. valueOf throws
                    // IllegalArgumentException unless it gets the yyyy-mm-dd hh:mm:ss form, and
                    // that would end the task with an exception.
                    Timestamp applyTime = Timestamp.valueOf(e_2.x(cursor.getString(cursor.getColumnIndex("ApplyTime"))));
                    int approvalStatus = cursor.getInt(cursor.getColumnIndex("ApprovalStatus"));
                    int documentStatus = cursor.getInt(cursor.getColumnIndex("DocumentStatus"));
                    String photoLink = AppUtils.getColumnString(cursor, "PhotoLink");
                    // Completed is an integer column. Only the value 1 counts as true; 0 or
                    // anything else is false.
                    boolean completed = cursor.getInt(cursor.getColumnIndex("Completed")) == 1;
                    list.add(new StudentApplication(appTeacherId, leaveApprovalId, userName, className, classNumber, applyTime,
                            approvalStatus, documentStatus, photoLink, completed));
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the shared database is closed, so no open cursor is left
            // on a closed connection.
            AppUtils.closeCursor(cursor);
            TeacherDataStore.closeDatabase();
        }
        return list;
    }

    private Object requestSchoolList()
    {
        // The new DatabaseManager is stored on the activity before any request goes out, so the
        // response handlers can reach it.
        DatabaseManager databaseManager = new DatabaseManager(5);
        LoadingActivity activity = (LoadingActivity) target;
        activity.syncManager = databaseManager;
        // The last saved school-list version is sent with the request. It defaults to 0 when the
        // preference has never been written.
        int version = activity.prefs.getInt("SCHOOLVERSION", 0);
        JSONObject request;
        try
        {
            // When MyApplication.tags contains "T", the factory builds the request. Otherwise the
            // same kind of body is built inline with fixed RequestMethod, AppName and AppOS
            // values.
            if (MyApplication.tags.contains("T"))
            {
                request = RequestFactory.getSchoolListVersionRequest(version);
            } else
            {
                request = new JSONObject();
                request.put("RequestMethod", "getSchoolListVersionWithNewSchoolData");
                request.put("AppSchoolListVersion", version);
                request.put("AppName", "TeacherApp");
                request.put("AppOS", "Android");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            // If the body cannot be built, a null body is still queued below.
            request = null;
        }
        // The version is passed to the success listener along with tag 9, and the error delegate
        // gets tag 20. These tags are how the activity tells this response apart.
        TaggedResponseListener listener = new TaggedResponseListener(version, 9, activity, activity);
        TaggedDelegate errorListener = new TaggedDelegate(20, activity);
        JsonBodyRequest jsonRequest = new JsonBodyRequest("https://apps.school.example/webserviceapi/", request, listener, errorListener, 0);
        // The request gets its own retry policy before it is queued.
        jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        // The request is only queued here, so the task returns at once. The list arrives later
        // through the listeners on the activity.
        TaggedHolder.getInstance(activity.getApplicationContext()).getLoader().add(jsonRequest);
        return null;
    }

    private Object syncDateEvents()
    {
        DateEventService service = (DateEventService) target;
        // Both calendar tables are cleared for this teacher before anything is fetched. If the
        // fetch then fails or throws, the teacher is left with no events or cycle days.
        service.calendarDb.deleteDateEvents(service.appTeacherId);
        service.calendarDb.deleteCycleDays(service.appTeacherId);
        SettingsItem teacher = service.teacherStore.findTeacher(service.appTeacherId);
        // The server URL is found through the teacher's school code, so the teacher row and the
        // school row must both exist. Otherwise a NullPointerException ends the task.
        String serverUrl = service.accountStore.findSchoolByCode(teacher.value).baseUrl;
        new JSONArray();
        int userId = teacher.count;
        // Index 0 of the returned pair holds the events. The same call is repeated below for index
        // 1, the cycle days.
        JSONArray events = DateEventService.getDateEventData(service, DateEventService.getDateEventJson(service, userId), serverUrl)[0];
        events.toString();
        int teacherId = service.appTeacherId;
        // The events table is cleared a second time, just before the insert, so only this fetch's
        // rows remain.
        service.calendarDb.deleteDateEvents(teacherId);
        ArrayList eventList = new ArrayList<>();
        for (int i = 0; i < events.length(); i++)
        {
            // A malformed entry is logged and skipped on its own, so one bad event does not drop
            // the rest.
            try
            {
                JSONObject jsonObject = events.getJSONObject(i);
                int eventId = jsonObject.getInt("EventID");
                String eventType = jsonObject.getString("EventType");
                Timestamp date = e_2.H(jsonObject.getString("Date"));
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                String venue = jsonObject.getString("Venue");
                String nature = jsonObject.getString("Nature");
                eventList.add(new CalendarEvent(eventId, teacherId, eventType, date, title, description, venue, nature));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        AppDatabase eventDatabase = service.calendarDb;
        // The open connection is shared through the AppDatabase instance. releaseDateDb below must
        // follow once the inserts are done.
        eventDatabase.openDatabase(eventDatabase.password);
        String eventValues = "";
        ArrayList eventArgs = new ArrayList<>();
        int eventCount = 0;
        for (int i = 0; i < eventList.size(); i++)
        {
            CalendarEvent event = (CalendarEvent) eventList.get(i);
            if (eventCount != 0)
            {
                eventValues = eventValues + ", ";
            }
            // Each event adds one placeholder group and eight arguments, in the column order of
            // the INSERT below.
            eventValues = eventValues + "(?, ?, ?, ?, ?, ?, ?, ?)";
            eventArgs.add(event.eventId);
            eventArgs.add(event.teacherId);
            eventArgs.add(event.eventType);
            // The date is stored in Timestamp's toString form.
            eventArgs.add(String.valueOf(event.eventDate));
            eventArgs.add(event.title);
            // Line breaks in the description are stored as the two characters backslash and n. A
            // null description or nature is stored as an empty string.
            eventArgs.add(event.description == null ? "" : event.description.replace("\n", "\\n"));
            eventArgs.add(event.venue);
            eventArgs.add(event.nature == null ? "" : event.nature);
            eventCount++;
            // insert in batches of 50 rows and at the end of the list
            if (i == eventList.size() - 1 || eventCount > 0 && eventCount % 50 == 0)
            {
                String sql = "INSERT INTO date_event (IntranetEventID, AppTeacherID, EventType, Date, Title, Description, Venue, Nature) VALUES  "
                        + eventValues;
                // Each flush runs as its own statement. The collected values and arguments are
                // then reset to start the next batch.
                eventDatabase.db.execSQL(sql, eventArgs.toArray());
                eventValues = "";
                eventArgs.clear();
                eventCount = 0;
            }
        }
        AppDatabase.releaseDateDb();
        new JSONArray();
        JSONArray cycleDays = DateEventService.getDateEventData(service, DateEventService.getDateEventJson(service, userId), serverUrl)[1];
        cycleDays.toString();
        int cycleTeacherId = service.appTeacherId;
        service.calendarDb.deleteCycleDays(cycleTeacherId);
        ArrayList cycleDayList = new ArrayList<>();
        for (int i = 0; i < cycleDays.length(); i++)
        {
            try
            {
                JSONObject jsonObject = cycleDays.getJSONObject(i);
                String cycleDay = jsonObject.getString("CycleDay");
                // Cycle-day dates come as dates only, so midnight is appended before parsing them
                // as a full timestamp.
                Timestamp date = e_2.H(jsonObject.getString("Date") + " 00:00:00");
                // The teacher id is the third constructor argument. It comes back out below as the
                // third bound value, which fills AppTeacherID.
                cycleDayList.add(new TimestampItem(date, cycleDay, cycleTeacherId));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        AppDatabase cycleDatabase = service.calendarDb;
        cycleDatabase.openDatabase(cycleDatabase.password);
        String cycleValues = "";
        ArrayList cycleArgs = new ArrayList<>();
        int cycleCount = 0;
        for (int i = 0; i < cycleDayList.size(); i++)
        {
            TimestampItem day = (TimestampItem) cycleDayList.get(i);
            if (cycleCount != 0)
            {
                cycleValues = cycleValues + ", ";
            }
            // Each cycle day binds three values, in the order Date, CycleDay, AppTeacherID.
            cycleValues = cycleValues + "(?, ?, ?)";
            cycleArgs.add(String.valueOf(day.timestamp));
            cycleArgs.add(day.label);
            cycleArgs.add(day.index);
            cycleCount++;
            // insert in batches of 50 rows and at the end of the list
            if (i == cycleDayList.size() - 1 || cycleCount > 0 && cycleCount % 50 == 0)
            {
                String sql = "INSERT INTO date_cycleday (Date, CycleDay, AppTeacherID) VALUES  " + cycleValues;
                cycleDatabase.db.execSQL(sql, cycleArgs.toArray());
                cycleValues = "";
                cycleArgs.clear();
                cycleCount = 0;
            }
        }
        AppDatabase.releaseDateDb();
        // Only the "Refresh" flag broadcasts "refresh calendar". Any other value finishes
        // silently. The flag must not be null, or equals throws.
        if (service.flag.equals("Refresh"))
        {
            Intent intent = new Intent();
            intent.setAction("refresh calendar");
            service.sendBroadcast(intent);
        } else
        {
            service.flag.equals("DailyUpdate");
        }
        return null;
    }

    private Object saveValriVoRecords()
    {
        // The holder must carry the list fragment and the JSON record array, as the two casts
        // require.
        r0_2 holder = (r0_2) target;
        int teacherId = ((ValriVoListFragment) holder.c).teacherId;
        JSONArray records = (JSONArray) holder.b;
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < records.length(); i++)
        {
            try
            {
                // Each field is read from a fresh getJSONObject(i). A missing required key throws
                // and skips only that record.
                int recordId = records.getJSONObject(i).getInt("RecordID");
                String recordDate = records.getJSONObject(i).getString("RecordDate");
                String recordTime = records.getJSONObject(i).getString("RecordTime");
                String statusName = records.getJSONObject(i).getString("StatusName");
                String character = records.getJSONObject(i).getString("charactor");
                String color = records.getJSONObject(i).getString("Color");
                String behaviourOne = records.getJSONObject(i).getString("BehaviourOne");
                String behaviourTwo = records.getJSONObject(i).getString("BehaviourTwo");
                // MealSection is the only optional key and becomes an empty string when absent.
                String mealSection = records.getJSONObject(i).has("MealSection")
                        ? records.getJSONObject(i).getString("MealSection") : "";
                String duration = records.getJSONObject(i).getString("Duration");
                String url = records.getJSONObject(i).getString("url");
                String name = records.getJSONObject(i).getString("Name");
                String className = records.getJSONObject(i).getString("ClassName");
                list.add(new BehaviourRecord(recordId, recordDate, recordTime, statusName, character, color, behaviourOne,
                        behaviourTwo, mealSection, duration, url, name, className, teacherId));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        ValriVoListFragment fragment = (ValriVoListFragment) holder.c;
        // All stored records for the teacher are deleted first, so the table mirrors this array.
        // An empty array leaves the teacher with no records.
        fragment.valriVoDao.deleteValriVo(fragment.teacherId);
        list.size();
        if (!list.isEmpty())
        {
            fragment.valriVoDao.saveValriVo(list);
        }
        return null;
    }

    private Object updateFavouritePhoto()
    {
        // The TaggedCallback wraps the photo pager activity. The job reads the favourite state and
        // the current page from that activity.
        DigitalChannelPhotoViewPager activity = (DigitalChannelPhotoViewPager) ((TaggedCallback) target).target;
        // spareCounter 1 means the photo is marked as a favourite. The existing row is deleted
        // first and then one FavPhoto row is inserted, so repeated runs never leave duplicates.
        // Any other value only deletes the row.
        if (activity.spareCounter == 1)
        {
            TeacherDataStore database = activity.digitalChannelDb;
            int teacherId = activity.appTeacherId;
            // The photo comes from the static photos list at pagePosition. That position must
            // still be inside the list when this runs on the worker thread.
            int photoId = ((DigitalChannelPhoto) DigitalChannelPhotoViewPager.photos.get(activity.pagePosition)).photoId;
            database.deleteFavPhoto(teacherId, photoId);
            database.openDatabase(database.SQLCIPHER_PASSWORD);
            // The INSERT is built as text with photoId, the literal 'FavPhoto' type and teacherId
            // as its three values.
            String sql = StringUtils.appendAndBuild(new StringBuilder("Insert into digital_channel_photo_type(PhotoID,photoType,AppTeacherID) values(")
                    .append(photoId).append(",'FavPhoto',"), teacherId, ")");
            database.database.execSQL(sql);
            TeacherDataStore.closeDatabase();
        } else
        {
            activity.digitalChannelDb.deleteFavPhoto(activity.appTeacherId, ((DigitalChannelPhoto) DigitalChannelPhotoViewPager.photos.get(activity.pagePosition)).photoId);
        }
        return null;
    }

    private Object saveDigitalChannelHighlights()
    {
        new ArrayList<>();
        CallbackDispatcher dispatcher = (CallbackDispatcher) target;
        HighlightListFragment fragment = (HighlightListFragment) dispatcher.target;
        int teacherId = fragment.teacherId;
        JSONArray highlightJson = fragment.highlightArray;
        ArrayList list = new ArrayList<>();
        // Parse failures are per item. A highlight missing a key or MediaIDList is logged and left
        // out of the saved list.
        for (int i = 0; i < highlightJson.length(); i++)
        {
            try
            {
                JSONObject jsonObject = highlightJson.getJSONObject(i);
                int highlightId = jsonObject.getInt("HighlightID");
                String dateStart = jsonObject.getString("DateStart");
                String dateEnd = jsonObject.getString("DateEnd");
                String coverPhotoPath = jsonObject.getString("CoverPhotoPath");
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                JSONArray mediaIdArray = jsonObject.getJSONArray("MediaIDList");
                ArrayList mediaIds = new ArrayList<>();
                for (int j = 0; j < mediaIdArray.length(); j++)
                {
                    mediaIds.add(mediaIdArray.getString(j));
                }
                int size = mediaIds.size();
                PhotoList highlight = new PhotoList();
                highlight.id = highlightId;
                highlight.startDate = dateStart;
                highlight.endDate = dateEnd;
                highlight.path = coverPhotoPath;
                highlight.title = title;
                highlight.description = description;
                highlight.photos = mediaIds;
                // photoCount is simply the number of media ids listed. Three ids give a NumOfPhoto
                // of 3.
                highlight.photoCount = size;
                list.add(highlight);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        HighlightListFragment owner = (HighlightListFragment) dispatcher.target;
        // The media map is rebuilt from the raw array. The result step rebuilds it again on the
        // main thread.
        owner.selectedMap = ResponseParser.parseHighlightMedia(owner.highlightArray);
        TeacherDataStore database = owner.highlightDb;
        int ownerTeacherId = owner.teacherId;
        database.openDatabase(database.SQLCIPHER_PASSWORD);
        // All of this teacher's highlight rows are deleted, then the whole list is written as one
        // multi-row statement, so removed highlights do not linger.
        String deleteSql = "DELETE FROM digital_channel_highlight WHERE AppTeacherID = " + ownerTeacherId;
        database.database.execSQL(deleteSql);
        Iterator iterator = list.iterator();
        long total = list.size();
        String sql = "Insert  or replace into digital_channel_highlight(AppDigitalChannelHighlightID,CoverPhotoPath,DateStart,DateEnd,Title,Description,NumOfPhoto,AppTeacherID) values";
        ArrayList highlightArgs = new ArrayList<>();
        int index = 0;
        while (iterator.hasNext())
        {
            PhotoList highlight = (PhotoList) iterator.next();
            index++;
            sql = sql + "(?,?,?,?,?,?,?,?)";
            highlightArgs.add(highlight.id);
            highlightArgs.add(highlight.path);
            highlightArgs.add(highlight.startDate);
            highlightArgs.add(highlight.endDate);
            highlightArgs.add(highlight.title);
            highlightArgs.add(highlight.description);
            highlightArgs.add(highlight.photoCount);
            highlightArgs.add(ownerTeacherId);
            // A comma goes between rows but not after the last one. For three highlights the text
            // ends in "(?,...),(?,...),(?,...)", with 24 bound arguments. There is no batching, so
            // every row goes into a single statement.
            if (index < total)
            {
                sql = sql + ",";
            }
        }
        // Skipped for an empty list, since the SQL text would end at "values" with no rows.
        if (total > 0L)
        {
            database.database.execSQL(sql, highlightArgs.toArray());
        }
        TeacherDataStore.closeDatabase();
        return null;
    }

    /*
     * Marks the unread push messages as read and reports their read status to the server.
     */
    private Object updatePushMessageStatus()
    {
        PushMessageFragment fragment = (PushMessageFragment) target;
        // Each listed message marks every unread row for this teacher with MessageID up to its own
        // id. After the loop, all unread rows up to the largest listed MessageID are read. The
        // database is opened and released once per message.
        Iterator iterator = fragment.pushMessageDao.getPushMessages(fragment.teacherInfo.id, -1).iterator();
        while (iterator.hasNext())
        {
            PushMessage message = (PushMessage) iterator.next();
            AppDatabase messageDatabase = fragment.pushMessageDao;
            int messageId = message.messageId;
            messageDatabase.openDatabase(messageDatabase.password);
            String updateSql = "UPDATE push_message SET isRead = 1 WHERE isRead = 0 AND AppTeacherID = ? AND MessageID <= ?";
            messageDatabase.db.execSQL(updateSql, new Object[]{fragment.teacherInfo.id, messageId});
            AppDatabase.releaseDb();
        }
        AppDatabase database = fragment.pushMessageDao;
        int teacherId = fragment.teacherInfo.id;
        database.openDatabase(database.password);
        ArrayList list = new ArrayList<>();
        // Selects rows that are read but whose status has not been reported, newest first. These
        // are the rows whose ids go to the server.
        String query = AppUtils.wrapInt(teacherId,
                "SELECT * FROM push_message WHERE isReadStatusSent = 0 AND isRead = 1 AND AppTeacherID = ",
                " ORDER BY TimeStamp DESC");
        Cursor cursor = database.db.rawQuery(query, null);
        if (cursor.moveToFirst())
        {
            do
            {
                int messageId = cursor.getInt(cursor.getColumnIndex("MessageID"));
                String schoolCode = cursor.getString(cursor.getColumnIndex("SchoolCode"));
                int appAccountId = cursor.getInt(cursor.getColumnIndex("AppAccountID"));
                int intranetReferenceId = cursor.getInt(cursor.getColumnIndex("IntranetReferenceID"));
                // Title and content pass through e_2.y as they are read, while the other columns
                // are taken as stored.
                String title = e_2.y(cursor.getString(cursor.getColumnIndex("Title")));
                String content = e_2.y(cursor.getString(cursor.getColumnIndex("Content")));
                Timestamp timestamp = Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("TimeStamp")));
                int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                int isReadStatusSent = cursor.getInt(cursor.getColumnIndex("isReadStatusSent"));
                String fromModule = cursor.getString(cursor.getColumnIndex("FromModule"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                String moduleRecordId = cursor.getString(cursor.getColumnIndex("ModuleRecordID"));
                String attachmentUrl = AppUtils.getColumnString(cursor, "AttachmentUrl");
                int responseNoted = cursor.getInt(cursor.getColumnIndex("ResponseNoted"));
                // ResponseNotedTime goes through AppDatabase.parseDate, while TimeStamp uses
                // Timestamp.valueOf and must be in its exact format.
                Date responseNotedTime = AppDatabase.parseDate(cursor.getString(cursor.getColumnIndex("ResponseNotedTime")));
                int isImportant = cursor.getInt(cursor.getColumnIndex("IsImportant"));
                int isStarred = cursor.getInt(cursor.getColumnIndex("IsStarred"));
                int isPinned = cursor.getInt(cursor.getColumnIndex("IsPinned"));
                String meetingUrl = cursor.getString(cursor.getColumnIndex("MeetingUrl"));
                String fileAttachmentUrl = AppUtils.getColumnString(cursor, "FileAttachmentUrl");
                String fileName = AppUtils.getColumnString(cursor, "FileName");
                String moduleTargetType = AppUtils.getColumnString(cursor, "ModuleTargetType");
                String moduleExtraInfo = AppUtils.getColumnString(cursor, "ModuleExtraInfo");
                list.add(new PushMessage(messageId, appAccountId, teacherId, schoolCode, intranetReferenceId, title, content,
                        timestamp, isRead, isReadStatusSent, fromModule, moduleRecordId, attachmentUrl, responseNoted,
                        responseNotedTime, isImportant, isStarred, isPinned, meetingUrl, fileAttachmentUrl, fileName,
                        moduleTargetType, categoryId, moduleExtraInfo));
            } while (cursor.moveToNext());
        }
        cursor.close();
        AppDatabase.releaseDb();
        // Nothing is sent when no read status is pending.
        if (list.size() > 0)
        {
            LeaveRecord userInfo = fragment.account;
            JSONObject request = AppUtils.createRequestBody(fragment.jsonRequestBuilder);
            JSONObject envelope = new JSONObject();
            JSONObject root = new JSONObject();
            String ids = "";
            // The loop adds every id except the last one, each followed by a comma. The element
            // from Z_2.k(list, 1) then closes the string, so no comma trails.
            for (int i = 0; i < list.size() - 1; i++)
            {
                ids = StringUtils.appendAndBuild(new StringBuilder(ids), ((PushMessage) list.get(i)).intranetReferenceId, ",");
            }
            String idList = new StringBuilder(ids).append(((PushMessage) Z_2.k(list, 1)).intranetReferenceId).toString();
            try
            {
                // The login comes from the account's reason field and goes into the inner request.
                // The method name and SessionID go into the envelope, which is wrapped as
                // eClassRequest.
                request.put("UserLogin", userInfo.reason);
                request.put("IntranetReferenceIdList", idList);
                envelope.put("RequestMethod", "UpdatePushMessageReadStatus");
                envelope.put("SessionID", "sessionID");
                envelope.put("Request", request);
                root.put("eClassRequest", envelope);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            root.toString();
            // The whole wrapped request is encoded with cipherHelper, and the reply is decoded
            // with the same helper.
            JSONObject encoded = fragment.cipherHelper.encode(root.toString());
            try
            {
                JSONObject response = e_2.z(fragment.serverInfo.baseUrl + "eclassappapi/index.php", encoded);
                JSONObject decoded = fragment.cipherHelper.decode(response);
                decoded.toString();
                // Only a Status of "ACK" marks the rows as sent. Any other status, or a network or
                // JSON error, leaves them unmarked, so the next run selects and sends them again.
                if (decoded.getJSONObject("Result").getString("Status").equals("ACK"))
                {
                    fragment.pushMessageDao.markReadStatusSent(list);
                }
            } catch (IOException | JSONException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Object getRecords()
    {
        RecordListFragment fragment = (RecordListFragment) target;
        // 0 lists all surveys, 1 and 2 filter by status 0 and 1, and any other value gives an
        // empty list.
        int filterType = fragment.pageStatus;
        if (filterType == 0)
        {
            return fragment.myDatabase.getEsurveys(fragment.teacherId);
        } else if (filterType == 1)
        {
            return fragment.myDatabase.getEsurveysByStatus(fragment.teacherId, 0);
        } else if (filterType == 2)
        {
            return fragment.myDatabase.getEsurveysByStatus(fragment.teacherId, 1);
        }
        return new ArrayList<>();
    }

    private Object getCirculars()
    {
        PageListFragment fragment = (PageListFragment) target;
        // Same page rule as leave approvals: 1 and 2 query by status 0 and 1, with -1 as the third
        // argument, and 0 runs the full query inline.
        int filterType = fragment.pageStatus;
        ArrayList list;
        if (filterType != 0)
        {
            if (filterType != 1)
            {
                if (filterType != 2)
                {
                    list = new ArrayList<>();
                } else
                {
                    list = fragment.dataStore.getCirculars(fragment.teacherId, 1, -1);
                }
            } else
            {
                list = fragment.dataStore.getCirculars(fragment.teacherId, 0, -1);
            }
        } else
        {
            MessageDatabase database = fragment.dataStore;
            int teacherId = fragment.teacherId;
            String databaseName = database.encryptionKey;
            // Opens the shared connection with this store's encryptionKey field. releaseConnection
            // below must close it.
            database.database = DatabaseManager.getInstance().openDatabase(databaseName);
            list = new ArrayList<>();
            String query = AppUtils.wrapInt(teacherId, "SELECT * FROM circular WHERE AppTeacherID = ",
                    " ORDER BY DateStart DESC, Title ASC");
            Cursor cursor = database.database.rawQuery(query, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    int appNoticeId = cursor.getInt(cursor.getColumnIndex("AppNoticeID"));
                    int intranetNoticeId = cursor.getInt(cursor.getColumnIndex("IntranetNoticeID"));
                    int appTeacherId = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                    String title = AppUtils.getColumnString(cursor, "Title");
                    String noticeNumber = AppUtils.getColumnString(cursor, "NoticeNumber");
                    String signUrl = AppUtils.getColumnString(cursor, "SignURL");
                    // Both dates go through e_2.x and then Timestamp.valueOf, so each must come
                    // out in the yyyy-mm-dd hh:mm:ss form.
                    Timestamp dateStart = Timestamp.valueOf(e_2.x(cursor.getString(cursor.getColumnIndex("DateStart"))));
                    Timestamp dateEnd = Timestamp.valueOf(e_2.x(cursor.getString(cursor.getColumnIndex("DateEnd"))));
                    int isSigned = cursor.getInt(cursor.getColumnIndex("IsSigned"));
                    int allowLateSigning = cursor.getInt(cursor.getColumnIndex("AllowLateSigning"));
                    list.add(new Circular(appNoticeId, title, noticeNumber, appTeacherId, intranetNoticeId, dateStart, dateEnd,
                            signUrl, isSigned, allowLateSigning));
                } while (cursor.moveToNext());
            }
            AppUtils.closeCursor(cursor);
            MessageDatabase.releaseConnection();
        }
        return list;
    }

    private Object waitSeconds(Object[] args)
    {
        // Seconds are turned into milliseconds, so 3 gives 3000. The product is computed as an int
        // before it is widened to long.
        long millis = ((Integer[]) args)[0].intValue() * 1000;
        try
        {
            Thread.sleep(millis);
        } catch (InterruptedException e)
        {
            // An interrupt only cuts the wait short. The task still returns, and the socket reset
            // in the result step still runs.
            e.printStackTrace();
        }
        return null;
    }

    private Object getMessageGroups()
    {
        ChatFragment fragment = (ChatFragment) target;
        int teacherId = fragment.currentGroup.id;
        MessageDatabase database = fragment.messageDatabase;
        // The database is opened before the transaction starts, and releaseConnection after
        // endTransaction closes it.
        database.openDatabase(database.encryptionKey);
        fragment.messageDatabase.beginTransaction();
        fragment.messageDatabase.markMessagesRead(teacherId);
        ArrayList list = fragment.messageDatabase.getGroupMessagesBefore(teacherId, 0);
        // setTransactionSuccessful is reached only if both marking as read and the fetch return
        // normally.
        fragment.messageDatabase.setTransactionSuccessful();
        fragment.messageDatabase.endTransaction();
        MessageDatabase.releaseConnection();
        ArrayList items = new ArrayList<>();
        // getSenderNames and getAttachmentFiles are called again on every pass. Both must return
        // lists with the same length and order as list, or get(i) goes out of range.
        for (int i = 0; i < list.size(); i++)
        {
            SchoolEvent group = (SchoolEvent) list.get(i);
            UserInfo detail = (UserInfo) fragment.getSenderNames(list).get(i);
            String title = (String) fragment.getAttachmentFiles(list).get(i);
            items.add(new MessageTarget(group, detail, title));
        }
        return items;
    }

    /************************************ Result Methods **************************************************************/

    private void updateAnnouncements(Object result)
    {
        // Unboxing assumes getAnnouncements returned a non-null Boolean.
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        boolean succeeded = success;
        NewsListFragment fragment = (NewsListFragment) target;
        // The pager is refreshed only on success, and only when fragment.v is a
        // SchoolNewsListFragment. reloadRecords runs in every case.
        if (succeeded)
        {
            Fragment activity = fragment.v;
            if (activity instanceof SchoolNewsListFragment)
            {
                ((SchoolNewsListFragment) activity).pagerAdapter.notifyDataSetChanged();
            }
        }
        fragment.reloadRecords();
    }

    private void updateLeaveApprovals(Object result)
    {
        ArrayList list = (ArrayList) result;
        super.onPostExecute(list);
        NoticeFragment fragment = (NoticeFragment) target;
        ((ArrayList) fragment.adapter.config).clear();
        ((ArrayList) fragment.adapter.config).addAll(list);
        ArrayList items = (ArrayList) fragment.adapter.items;
        items.clear();
        items.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        // The spinner stops only after the adapter is notified, so it ends with the new rows
        // showing.
        fragment.swipeRefresh.setRefreshing(false);
        fragment.updateFooter();
    }

    private void updateValriVoList(Object result)
    {
        super.onPostExecute(result);
        r0_2 holder = (r0_2) target;
        ValriVoListFragment fragment = (ValriVoListFragment) holder.c;
        // The list is reloaded for the tab now shown, and the empty view is then updated from the
        // saved records.
        fragment.loadRecords(fragment.tabIndex);
        ValriVoListFragment current = (ValriVoListFragment) holder.c;
        current.valriVoDao.getValriVo(current.teacherId);
        current.updateEmptyView();
    }

    private void updateFavouriteButton(Object result)
    {
        super.onPostExecute(result);
        TaggedCallback callback = (TaggedCallback) target;
        DigitalChannelPhotoViewPager activity = (DigitalChannelPhotoViewPager) callback.target;
        // The icon follows the same spareCounter value the background step used to decide whether
        // to insert or only delete.
        if (activity.spareCounter == 1)
        {
            activity.likeButton.setImageResource(2131231398);
        } else
        {
            activity.likeButton.setImageResource(2131231396);
        }
        DigitalChannelPhotoViewPager current = (DigitalChannelPhotoViewPager) callback.target;
        // The current page is rebound with the updated photo. A mediaType of "Video" means a
        // VideoFragment; anything else is cast to PhotoFragment.
        if (current.currentPhoto.mediaType.equals("Video"))
        {
            ((VideoFragment) current.pagerAdapter.f(current.viewPager, current.pagePosition)).bindItem(current.currentPhoto);
        } else
        {
            ((PhotoFragment) current.pagerAdapter.f(current.viewPager, current.pagePosition)).bindItem(current.currentPhoto);
        }
    }

    private void updateDigitalChannelHighlights(Object result)
    {
        super.onPostExecute(result);
        CallbackDispatcher dispatcher = (CallbackDispatcher) target;
        ((HighlightListFragment) dispatcher.target).items.clear();
        HighlightListFragment fragment = (HighlightListFragment) dispatcher.target;
        fragment.itemAdapter.notifyDataSetChanged();
        // The rebuilt media map is given to the adapter as groupNames before the rows come back.
        HashMap map = fragment.selectedMap = ResponseParser.parseHighlightMedia(fragment.highlightArray);
        fragment.itemAdapter.groupNames = map;
        ArrayList highlights = fragment.items;
        TeacherDataStore database = fragment.highlightDb;
        int teacherId = fragment.teacherId;
        database.openDatabase(database.SQLCIPHER_PASSWORD);
        ArrayList list = new ArrayList<>();
        String query = AppUtils.wrapInt(teacherId, "Select * from digital_channel_highlight where AppTeacherID =",
                " ORDER BY AppDigitalChannelHighlightID asc");
        Cursor cursor = database.database.rawQuery(query, null);
        if (cursor.moveToFirst())
        {
            do
            {
                int highlightId = cursor.getInt(cursor.getColumnIndex("AppDigitalChannelHighlightID"));
                String coverPhotoPath = AppUtils.getColumnString(cursor, "CoverPhotoPath");
                String dateStart = AppUtils.getColumnString(cursor, "DateStart");
                String dateEnd = AppUtils.getColumnString(cursor, "DateEnd");
                String description = AppUtils.getColumnString(cursor, "Description");
                int photoCount = cursor.getInt(cursor.getColumnIndex("NumOfPhoto"));
                String title = AppUtils.getColumnString(cursor, "Title");
                PhotoList highlight = new PhotoList();
                highlight.id = highlightId;
                highlight.startDate = dateStart;
                highlight.endDate = dateEnd;
                highlight.path = coverPhotoPath;
                highlight.title = title;
                highlight.description = description;
                highlight.photoCount = photoCount;
                list.add(highlight);
            } while (cursor.moveToNext());
        }
        cursor.close();
        TeacherDataStore.closeDatabase();
        // highlights is the same list as fragment.items, so adding to it fills the list that is
        // checked below.
        highlights.addAll(list);
        // Exactly one of the empty view and the list is visible, chosen by whether any highlight
        // was read back.
        if (fragment.items.size() == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
        fragment.itemAdapter.notifyDataSetChanged();
    }

    private void updateRecords(Object result)
    {
        ArrayList list = (ArrayList) result;
        super.onPostExecute(list);
        RecordListFragment fragment = (RecordListFragment) target;
        // The list is replaced in place, so the adapter keeps the same list and only needs to be
        // notified.
        fragment.items.clear();
        fragment.items.addAll(list);
        fragment.listAdapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
        if (fragment.items.size() == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    private void updateCirculars(Object result)
    {
        ArrayList list = (ArrayList) result;
        super.onPostExecute(list);
        PageListFragment fragment = (PageListFragment) target;
        // The fragment list and the adapter's own list both get the same rows.
        fragment.items.clear();
        fragment.items.addAll(list);
        ArrayList items = fragment.listAdapter.items;
        items.clear();
        items.addAll(list);
        fragment.listAdapter.notifyDataSetChanged();
        fragment.refreshLayout.setRefreshing(false);
        // The footer is added only when none exists, so repeated refreshes do not stack copies.
        if (fragment.listView.getFooterViewsCount() == 0)
        {
            fragment.listView.addFooterView(fragment.footerView, null, false);
        }
        View emptyView = fragment.footerView.findViewById(2131362199);
        // The empty-state view sits inside the footer, so it shows under an empty list and hides
        // once rows exist.
        if (fragment.items.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void updateConversationPanel(Object result)
    {
        boolean enabled = (Boolean) result;
        GroupMessageApi api = (GroupMessageApi) target;
        // The group list is requested only when the socket manager has been created. Otherwise
        // nothing happens.
        if (enabled && WebSocketManager.instance != null)
        {
            WebSocketManager.instance.requestGroupList();
        } else
        {
            api.getClass();
        }
    }

    private void resetSocketConnection()
    {
        WebSocketManager monitor = (WebSocketManager) target;
        SyncConnection client = (SyncConnection) monitor.client;
        // The close task is only posted to the client's handler, so connect() below runs without
        // waiting for the old socket to close.
        if ((Socket) client.socket != null)
        {
            ((Handler) client.handler).post(new ConnectionCloseTask(client, 1));
        }
        monitor.connect();
    }

    private void updateMessageGroups(Object result)
    {
        ArrayList list = (ArrayList) result;
        super.onPostExecute(list);
        ChatFragment fragment = (ChatFragment) target;
        fragment.progressBar.setVisibility(View.GONE);
        // The list is cleared and refilled in place, then passed to the adapter, so the fragment
        // and the adapter share the same rows.
        fragment.messageItems.clear();
        fragment.messageItems.addAll(list);
        fragment.messageAdapter.replaceItems(fragment.messageItems);
        fragment.messageAdapter.notifyDataSetChanged();
        ArrayList groups = new ArrayList<>();
        // The session of each row is collected in list order for updateReplyAttachments.
        for (MessageTarget item : (ArrayList<MessageTarget>) fragment.messageItems)
        {
            groups.add(item.session);
        }
        fragment.updateReplyAttachments(groups);
        if (fragment.messageItems.size() > 0)
        {
            // The list scrolls to the last row. The DeferredAction is posted to the main looper,
            // so it runs after this method returns.
            fragment.messageRecyclerView.smoothScrollToPosition(fragment.messageItems.size() - 1);
            new Handler(Looper.getMainLooper()).post(new DeferredAction(fragment, 0));
        }
        // Lowered only after the list is rebuilt, which ends the refresh that onPreExecute began.
        fragment.isRefreshing = false;
        // The reply button is switched on only when isAllowMemberReply is 1. This method never
        // switches it off.
        if (fragment.currentGroup.isAllowMemberReply == 1)
        {
            fragment.chatBox.setButtonEnabled(true);
        }
    }
}
