/*
 * Runs one of three background jobs on an AsyncTask, chosen by the constructor used and recorded
 * in mode. Mode 0 writes push-message sync arrays into the PushMessageFragment's database, then
 * reloads the fragment. Mode 1 copies an image stream into a temporary JPEG in the cache
 * directory, decodes and encodes it through the ErrorListener, and passes the result to an
 * ImageReadyListener. Mode 2 decodes a home-screen request and stores each section of the
 * response. The data slots and target are untyped and mean different things per mode, so both
 * callbacks must cast them exactly as the matching constructor stored them.
 */
package app.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import app.compat.DeviceCompat;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.AppSettings;
import app.home.HomeFragment;
import app.imaging.ErrorListener;
import app.model.BehaviourRecord;
import app.model.Circular;
import app.model.ImageItem;
import app.model.ImageReadyListener;
import app.model.Notice;
import app.model.Survey;
import app.parser.ResponseParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncTask extends AsyncTask {
   /**
    * Set once per constructor (0 push messages, 1 image caching, 2 home data) and used to pick the
    * branch in both doInBackground and onPostExecute.
    */
   public final int mode;
   /**
    * The first four slots are not final because mode 2 overwrites them with attendance strings
    * while it runs; modes 0 and 1 only read them.
    */
   public Object data1;
   public Object data2;
   public Object data3;
   public Object data4;
   /**
    * Holds the file descriptor in mode 1, the request in mode 2 and the tags array in mode 0.
    */
   public final Object data5;
   /**
    * Receives the outcome: an ImageReadyListener in mode 1, a fragment in the other modes.
    */
   public final Object target;

   /**
    * The caller hands over both the stream and the descriptor, because the background step closes
    * them whether or not the copy succeeds.
    */
   public SyncTask(Context ctx, String prefix, FileInputStream in, ErrorListener listener,
           ParcelFileDescriptor pfd, ImageReadyListener callback) {
      this.mode = 1;
      this.data1 = ctx;
      this.data2 = prefix;
      this.data3 = in;
      this.data4 = listener;
      this.data5 = pfd;
      this.target = callback;
   }

   /**
    * The placeholders remain in data1 to data4 if the attendance section or its keys are missing
    * from the response.
    */
   public SyncTask(HomeFragment fragment, JSONObject request) {
      this.mode = 2;
      this.target = fragment;
      this.data5 = request;
      this.data1 = "---";
      this.data2 = "---";
      this.data3 = "";
      this.data4 = "";
   }

   /**
    * Any array may be null, and its step is then skipped.
    */
   public SyncTask(PushMessageFragment fragment, JSONArray messages, JSONArray deleted,
           JSONArray replies, JSONArray notes, JSONArray tags) {
      this.mode = 0;
      this.target = fragment;
      this.data1 = messages;
      this.data2 = deleted;
      this.data3 = replies;
      this.data4 = notes;
      this.data5 = tags;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch (mode) {
         case 0: {  // Push message sync
            PushMessageFragment fragment = (PushMessageFragment) target;
            JSONArray messages = (JSONArray) data1;
            JSONArray deleted = (JSONArray) data2;
            JSONArray replies = (JSONArray) data3;
            JSONArray notes = (JSONArray) data4;
            JSONArray tags = (JSONArray) data5;

            // One JSONException, such as a reply without referenceId, skips every later step;
            // steps already written stay written.
            try {
               if (messages != null) {
                  int tid = fragment.teacherId;
                  AppDatabase appdb = fragment.pushMessageDao;
                  // The teacher's stored categories are deleted and the connection released before
                  // the new categories are saved, so the list replaces rather than merges.
                  appdb.openDatabase(appdb.password);
                  SQLiteDatabase db = appdb.db;
                  db.delete("push_message_category", "AppTeacherID = ?", new String[]{String.valueOf(tid)});
                  AppDatabase.releaseDb();

                  AppDatabase dao = fragment.pushMessageDao;
                  int teacherId = fragment.teacherId;
                  dao.saveMessageCategories(teacherId, messages);
               }

               if (deleted != null) {
                  ResponseParser parser = fragment.idGenerator;
                  int c = deleted.length();
                  // Turns the deleted array into integer ids, passing its length as the count.
                  ArrayList<Integer> ids = parser.parseIntList(c, deleted);
                  AppDatabase dao = fragment.pushMessageDao;
                  int teacherId = fragment.teacherId;
                  dao.markMessagesDeleted(ids, teacherId);
               }

               if (replies != null) {
                  AppDatabase dao = fragment.pushMessageDao;
                  int teacherId = fragment.teacherId;

                  for (int i = 0; i < replies.length(); i++) {
                     JSONObject item = replies.getJSONObject(i);
                     int refId = item.getInt("referenceId");
                     String time = item.getString("responseNotedTime");

                     // A reply is marked as noted only when stored rows match its referenceId for
                     // this teacher; for example, a count of 0 for reference 42 drops that reply
                     // silently.
                     long count = dao.countReferences(refId, teacherId);
                     if (count != 0L) {
                        dao.markResponseNoted(refId, time);
                     }
                  }
               }

               if (notes != null) {
                  AppDatabase dao = fragment.pushMessageDao;
                  int teacherId = fragment.teacherId;
                  dao.updateStarred(teacherId, notes);
               }

               if (tags != null) {
                  fragment.pushMessageDao.updatePinned(fragment.teacherId, tags);
               }
            } catch (org.json.JSONException e) {
               e.printStackTrace();
            }

            return null;
         }

         case 1: {  // Image caching
            ErrorListener listener = (ErrorListener) data4;
            Context ctx = (Context) data1;
            String prefix = (String) data2;
            FileInputStream in = (FileInputStream) data3;
            ParcelFileDescriptor pfd = (ParcelFileDescriptor) data5;

            ImageItem result;
            try {
               File cacheDir = ctx.getCacheDir();
               // Falls back to the internal files directory when no cache directory is available.
               if (cacheDir == null) cacheDir = ctx.getFilesDir();

               // createTempFile puts generated characters between the prefix and ".jpg", and
               // throws IllegalArgumentException, which is not caught here, when the prefix is
               // shorter than three characters.
               File tmpFile = File.createTempFile(prefix, ".jpg", cacheDir);
               FileOutputStream out = new FileOutputStream(tmpFile);
               String path = tmpFile.getAbsolutePath();

               // The inner finally closes the output file even when the copy fails; the
               // IOException then reaches the outer catch.
               try {
                  DeviceCompat.copyStream(in, out);
               } finally {
                  out.close();
               }

               // A null bitmap means decoding failed; the temporary file is removed, but its path
               // is still stored in the item along with an empty encoded string.
               Bitmap bitmap = listener.decodeBitmap(path);
               if (bitmap == null) {
                  File file = new File(path);
                  if (file.exists()) {
                     file.delete();
                  }
                  result = new ImageItem(bitmap, "", path);
               } else {
                  result = new ImageItem(bitmap, listener.encodeBitmap(bitmap), path);
               }
            } catch (IOException e) {
               e.getMessage();
               e.printStackTrace();
               result = new ImageItem(null, "", "");
            } finally {
               // The stream and descriptor are closed on every path, but if in.close throws,
               // pfd.close is skipped.
               try {
                  in.close();
                  pfd.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            return result;
         }

         case 2: {  // Home screen data fetch
            HomeFragment fragment = (HomeFragment) target;
            JSONObject request = (JSONObject) data5;

            JSONObject response = fragment.requestFactory.decode(request);

            try {
               ArrayList tags = MyApplication.tags;
               response.toString();

               String returnResult = response.getString("ReturnResult");
               // Any value other than exactly "Y" returns before any section is stored and before
               // badges are broadcast.
               if (!returnResult.equals("Y")) {
                  return null;
               }

               // A missing Result object goes to the outer catch, which skips every section.
               JSONObject result = response.getJSONObject("Result");

               // Parse attendance
               try {
                  // Each section has its own try, so a missing key or bad element skips only that
                  // section and the later ones still run.
                  JSONObject attendance = result.getJSONObject("GetStaffAttendanceTodayRecord");
                  data1 = attendance.getString("InTime");
                  data2 = attendance.getString("OutTime");

                  // The status keys are optional; if the leave status alone is missing, data3 is
                  // updated while data4 keeps its empty string.
                  try {
                     data3 = attendance.getString("AttendanceStatusArrive");
                     data4 = attendance.getString("AttendanceStatusLeave");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  // Save attendance to database
                  attendance.toString();
                  tags = MyApplication.tags;
                  // The date uses the device's default time zone and is formatted as four-digit
                  // year, two-digit month and two-digit day.
                  String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                  String inTime = (String) data1;
                  String outTime = (String) data2;
                  String arriveStatus = (String) data3;
                  String leaveStatus = (String) data4;
                  int teacherId = fragment.appTeacherId;

                  AccountDatabase accountDao = fragment.accountDao;
                  // The teacher's rows are deleted under one open and close, then today's single
                  // row is inserted under a second, leaving one attendance row for the teacher
                  // from this step.
                  accountDao.openDatabase(AccountDatabase.databaseKey);
                  accountDao.database.execSQL("DELETE FROM daily_attendance WHERE AppTeacherID = " + teacherId);
                  AccountDatabase.closeDatabase();

                  accountDao = fragment.accountDao;
                  String key = AccountDatabase.databaseKey;
                  accountDao.openDatabase(key);
                  SQLiteDatabase db = accountDao.database;

                  String sql = "Insert into daily_attendance(RecordDate, ArrivalTime, LeaveTime, ArriveStatus, LeaveStatus, AppTeacherID) values(?,?,?,?,?,?)";
                  // The argument order follows the column list; only the teacher id is passed
                  // without going through e_2.G.
                  Object[] args = new Object[6];
                  args[0] = e_2.G(dateStr);
                  args[1] = e_2.G(inTime);
                  args[2] = e_2.G(outTime);
                  args[3] = e_2.G(arriveStatus);
                  args[4] = e_2.G(leaveStatus);
                  args[5] = teacherId;
                  db.execSQL(sql, args);

                  AccountDatabase.closeDatabase();
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Parse circulars (eCircular)
               try {
                  JSONObject circularSection = result.getJSONObject("GeteCircularForApp");
                  JSONArray circularArray = circularSection.getJSONArray("eCircular");

                  // The list is filled completely before replaceCirculars runs, so an error
                  // partway through the loop leaves the stored circulars untouched.
                  ArrayList<Circular> circulars = new ArrayList();
                  for (int i = 0; i < circularArray.length(); i++) {
                     JSONObject obj = circularArray.getJSONObject(i);
                     int id = fragment.appTeacherId;
                     Circular circular = new Circular(id, obj);
                     circulars.add(circular);
                  }

                  fragment.studentDbHelper.replaceCirculars(circulars, fragment.appTeacherId);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Parse announcements
               try {
                  JSONObject announcementSection = result.getJSONObject("GetAnnouncementListForApp");
                  JSONArray announcementArray = announcementSection.getJSONArray("Announcement");

                  ArrayList announcements = new ArrayList();
                  ResponseParser parser = fragment.homeWorkApi;
                  int teacherId = fragment.appTeacherId;
                  // The empty list created above is replaced by the parser's result.
                  announcements = parser.parseAnnouncements(teacherId, announcementArray);

                  fragment.classDbHelper.replaceAnnouncements(announcements, fragment.appTeacherId);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Parse notices (eNoticeS)
               try {
                  JSONObject noticeSection = result.getJSONObject("GeteNoticeSForApp");
                  JSONArray noticeArray = noticeSection.getJSONArray("eNoticeS");

                  AppSettings settings = new AppSettings(fragment.appContext);
                  // The teacher's bilingual display setting is read once and passed to every
                  // Notice.
                  String bilingual = settings.getSetting(fragment.appTeacherId, "NoticeBilingualDisplay");

                  ArrayList<Notice> notices = new ArrayList();
                  for (int i = 0; i < noticeArray.length(); i++) {
                     JSONObject noticeObj = noticeArray.getJSONObject(i);
                     int teacherId = fragment.appTeacherId;
                     Notice notice = new Notice(noticeObj, bilingual, teacherId);
                     notices.add(notice);
                  }

                  fragment.attendanceService.saveNotices(notices, fragment.appTeacherId);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Parse medical caring (GetValriVoForTeacherApp)
               try {
                  JSONObject medicalSection = result.getJSONObject("GetValriVoForTeacherApp");
                  JSONArray medicalArray = medicalSection.getJSONArray("ValriVo");

                  // The teacher's existing rows are deleted before the new list is saved, so an
                  // empty array clears them.
                  ArrayList<BehaviourRecord> records = new ArrayList();
                  for (int i = 0; i < medicalArray.length(); i++) {
                     JSONObject medObj = medicalArray.getJSONObject(i);
                     int teacherId = fragment.appTeacherId;
                     BehaviourRecord record = new BehaviourRecord(teacherId, medObj);
                     records.add(record);
                  }

                  fragment.leaveRecordDao.deleteValriVo(fragment.appTeacherId);
                  fragment.leaveRecordDao.saveValriVo(records);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Parse surveys (GetSurveyListForApp)
               try {
                  JSONObject surveySection = result.getJSONObject("GetSurveyListForApp");
                  JSONArray surveyArray = surveySection.getJSONArray("eSurvey");

                  // Unlike the other sections, surveys are keyed by currentTeacher.id, and any
                  // Exception, not only JSONException, skips the section.
                  ArrayList<Survey> surveys = new ArrayList();
                  for (int i = 0; i < surveyArray.length(); i++) {
                     JSONObject surveyObj = surveyArray.getJSONObject(i);
                     int teacherId = fragment.currentTeacher.id;
                     Survey survey = new Survey(surveyObj);
                     surveys.add(survey);
                  }

                  fragment.eventDao.saveEsurveys(surveys, fragment.currentTeacher.id);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               // Parse push notification data
               try {
                  JSONObject pushSection = result.getJSONObject("GetLatestPushNotificationDataByTs");
                  String pushSectionStr = pushSection.toString();
                  tags = MyApplication.tags;
                  JSONArray notifications = pushSection.getJSONArray("pushNotificationAry");

                  // The key joins leaveType and slotName directly with no separator.
                  String saveKey = "PushMessageLatestRetrieveTime" + fragment.currentUser.leaveType
                          + fragment.currentUser.slotName;

                  // The sync time is saved only when at least one notification arrived;
                  // requestUserData runs either way, and loadHomeData(false) runs instead when
                  // this section fails to parse.
                  if (notifications.length() > 0) {
                     HomeFragment.saveSyncTime(fragment, notifications, saveKey);
                  }

                  HomeFragment.requestUserData(fragment);
               } catch (JSONException e) {
                  e.printStackTrace();
                  fragment.loadHomeData(false);
               }

               // Runs after every section has been tried, even if some failed, but not when Result
               // is missing or ReturnResult is not "Y".
               fragment.homeLoader.broadcastBadges();
            } catch (JSONException e) {
               e.printStackTrace();
            }

            return null;
         }

         default:
            return null;
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      switch (mode) {
         case 0: {
            super.onPostExecute((Void) result);
            PushMessageFragment fragment = (PushMessageFragment) target;
            // Reloads the fragment only after all background database writes for mode 0 have
            // finished.
            fragment.reload();
            break;
         }

         case 1: {
            ImageItem item = (ImageItem) result;
            super.onPostExecute(item);

            // A null source becomes an empty string before being passed with the bitmap and title,
            // so the listener never gets null for that argument.
            String description = item.source;
            if (description == null) {
               description = "";
            }

            ImageReadyListener callback = (ImageReadyListener) target;
            callback.onImageReady(item.bitmap, item.title, description);
            break;
         }

         // Mode 2 already did its storing and its fragment calls in the background, so nothing
         // remains to do here.
         case 2: {
            // No action needed
            break;
         }
      }
   }
}
