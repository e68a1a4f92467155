/*
 * Runs one of four background jobs. The constructor used picks the job by setting kind and fills
 * target, input and result with objects that job needs. Kind 0 decodes a downscaled image file,
 * caches it and shows it in an ImageView. Kind 1 saves a photo through the pager. Kind 2 replaces
 * a teacher's stored temperature records and refreshes the fragment's list and menu. Kind 3 writes
 * base64 attachments from a JSON response to disk and records their paths. doInBackground does the
 * work off the UI thread, and onPostExecute reads its return value or the result field on the UI
 * thread, so each case in both methods must agree on what result holds.
 */
package app.asynctask;

import app.tasks.AppUtils;

import app.database.DatabaseManager;

import app.callback.TaggedCallback;

import app.database.MessageDatabase;

import app.database.TeacherDataStore;

import app.groupmessage.GroupMessageApi;

import app.heartbeat.HeartBeatStore;

import app.imaging.ErrorListener;

import app.model.AttendanceRecord;

import app.model.MessageGroup;

import app.model.SchoolEvent;

import app.temperature.TemperatureRecordFragment;

import app.text.StringUtils;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import androidx.fragment.app.Z_2;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTask extends AsyncTask {
    // Selects which job this task runs: 0 thumbnail, 1 photo save, 2 temperature records, 3 attachments.
    public final int kind;
    /**
     * The object the job works on and reports to: a HeartBeatStore, pager, TaggedCallback or
     * GroupMessageApi, depending on kind. Each case casts it back to that type, so a kind that
     * does not match its target throws ClassCastException.
     */
    public final Object target;
    /**
     * Job input: the image path (kind 0, set inside doInBackground), the photo identifier, the
     * list of records, or the MessageGroup whose id selects stored group messages.
     */
    public Object input;
    /**
     * Serves as a second input or as an output: the weak ImageView reference, the save path, the
     * reloaded record list written by doInBackground for onPostExecute, or the JSON response to
     * parse.
     */
    public Object result;

    /**
     * The ImageView is held only weakly so a pending decode does not keep a discarded view alive;
     * onPostExecute skips the update if the view has been collected.
     */
    public BackgroundTask(HeartBeatStore store, ImageView view) {
        super();
        kind = 0;
        target = store;
        result = new WeakReference<>(view);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Object target = this.target;
        switch (this.kind) {
        case 0: {
            String path = (String) params[0];
            input = path;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image dimensions into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Scales so the smaller side lands near 200 pixels: a 1000x800 image gives min(5, 4) =
            // 4 and decodes at 250x200. Images under 200 pixels give 0, which BitmapFactory treats
            // like 1, i.e. full size.
            int sampleSize = Math.min(outWidth / 200, outHeight / 200);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                String key = (String) input;
                HeartBeatStore store = (HeartBeatStore) target;
                // Only the first bitmap decoded for a path is cached; a later decode of the same
                // path is returned but not stored.
                if ((Bitmap) ((ImageCache) store.delegate).get(key) == null) {
                    ((ImageCache) store.delegate).put(key, bitmap);
                }
            }
            return bitmap;
        }
        case 1: {
            // The execute arguments are not used. input holds the identifier passed to
            // buildPhotoUrl and result holds the destination path, both set by the three-argument
            // constructor. An IOException is only printed, so onPostExecute behaves the same
            // either way.
            String[] urls = (String[]) params;
            DigitalChannelPhotoViewPager pager = (DigitalChannelPhotoViewPager) target;
            try {
                String url = pager.buildPhotoUrl((String) input);
                String savePath = (String) result;
                MyApplication application = pager.application;
                ErrorListener.saveFile(application, url, savePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        case 2: {
            String[] strings = (String[]) params;
            TaggedCallback callback = (TaggedCallback) target;
            TemperatureRecordFragment fragment = (TemperatureRecordFragment) callback.target;
            TeacherDataStore recordDao = fragment.recordDao;
            int teacherId = fragment.teacherId;
            String key = recordDao.SQLCIPHER_PASSWORD;
            recordDao.database = DatabaseManager.getInstance().openDatabase(key);
            // All rows for this teacher are deleted even when the new list is empty, so an empty
            // list clears that teacher's records.
            String sql = Z_2.l(teacherId, "DELETE FROM temperature_record WHERE AppTeacherID = ");
            recordDao.database.execSQL(sql);
            DatabaseManager.getInstance().closeDatabase();
            ArrayList records = (ArrayList) input;
            // With no records, result becomes an empty list and nothing is read back.
            if (records.size() > 0) {
                TemperatureRecordFragment fragment2 = (TemperatureRecordFragment) callback.target;
                TeacherDataStore recordDao2 = fragment2.recordDao;
                String key2 = recordDao2.SQLCIPHER_PASSWORD;
                recordDao2.database = DatabaseManager.getInstance().openDatabase(key2);
                Iterator iterator = records.iterator();
                long count = records.size();
                // insertSql is rebuilt on each pass by appending one parenthesised row to its
                // previous value, so it grows into a single multi-row statement.
                String insertSql = "INSERT INTO temperature_record(AppTemperatureRecordID, AppTeacherID, RecordID, Date, Time, TemperatureValue, CanEdit, HealthCodeRecordID, HealthCodeCanEdit, RapidStatus) VALUES";
                long index = 0L;
                while (iterator.hasNext()) {
                    AttendanceRecord record = (AttendanceRecord) iterator.next();
                    index += 1L;
                    int id = record.id;
                    // An id of 0 is written as the SQL literal null rather than 0.
                    String idValue = id != 0 ? String.valueOf(id) : "null";
                    StringBuilder builder = new StringBuilder();
                    builder.append(insertSql);
                    builder.append("(");
                    builder.append(idValue);
                    builder.append(",");
                    builder.append(record.teacherId);
                    builder.append(",");
                    builder.append(record.recordId);
                    // From date onward every value is wrapped in single quotes; each call is given
                    // the separator that closes one value and opens the next.
                    builder.append(",'");
                    AppUtils.appendField(builder, record.date, "','");
                    AppUtils.appendField(builder, record.time, "','");
                    AppUtils.appendField(builder, record.temperatureValue, "','");
                    insertSql = StringUtils.appendValue(builder.append(record.canEdit).append("','").append(record.healthCodeRecordId).append("','").append(record.healthCodeCanEdit).append("','"), record.rapidStatus, "')");
                    // A comma follows every row but the last. With two records, index 1 < 2 adds
                    // the comma and index 2 does not, giving VALUES(...),(...).
                    if (index < count) {
                        insertSql = StringUtils.appendSeparator(insertSql, ",");
                    }
                }
                if (count > 0) {
                    recordDao2.database.execSQL(insertSql);
                }
                DatabaseManager.getInstance().closeDatabase();
                // Reads the rows back as stored, and onPostExecute copies this result into the
                // fragment's list.
                result = fragment2.recordDao.getTemperatureRecords(fragment2.teacherId);
            } else {
                result = new ArrayList();
            }
            return null;
        }

        // Kind 3: the execute arguments are ignored and the response JSON comes from result.
        default: {
            Object objects = (Void[]) params;
            GroupMessageApi api = (GroupMessageApi) target;
            try {
                // A missing MethodResult or AttachmentAry throws JSONException, caught at the end,
                // and the task then returns false.
                JSONObject jsonObject = ((JSONObject) result).getJSONObject("MethodResult");
                jsonObject = jsonObject.getJSONObject("AttachmentAry");
                String userId;
                JSONObject attachment;
                app.model.SchoolEvent advice;
                String fileData;
                String fileExt;
                String fileName;
                Boolean shouldSave;
                Bitmap.CompressFormat format;
                String attachmentType = null;
                Object path = "";
                // Each key of AttachmentAry is later parsed with Integer.parseInt and used to look
                // up the group message.
                Iterator<String> keyIterator = jsonObject.keys();
                MyApplication app = api.application;
                MessageDatabase messageDatabase = api.database;
                // Images are written to the download directory, audio to the image directory, and
                // documents to fileDirectory, which also comes from getDownloadDirectory.
                File downloadDirectory = ErrorListener.getDownloadDirectory(app);
                File imageDirectory = ErrorListener.getImageDirectory(app);
                File fileDirectory = ErrorListener.getDownloadDirectory(app);
                ArrayList imagePaths = new ArrayList();
                do {
                    // Loop exit: once every key is processed, all image paths kept in this run go
                    // to the media scanner and the task reports true.
                    if (!keyIterator.hasNext()) {
                        String[] files = new String[imagePaths.size()];
                        for (int i = 0; i < imagePaths.size(); i++) {
                            files[i] = (String) imagePaths.get(i);
                        }
                        MediaScannerConnection.scanFile(app, files, null, new app.notice.MediaScanCompletionListener());
                        return Boolean.valueOf(true);
                    }
                    attachmentType = keyIterator.next();
                    try {
                        String key = attachmentType;
                        // An entry that is not a JSON object is skipped rather than failing the
                        // whole batch.
                        attachment = jsonObject.getJSONObject(key);
                    } catch (JSONException jSONException) {
                        attachment = null;
                    }
                    if (attachment != null) {
                        try {
                        fileData = attachment.getString("FileData");
                        fileExt = attachment.getString("FileExt");
                        fileName = attachment.getString("FileName");
                        // The extension, compared ignoring case, picks the handling. png and jpeg
                        // are images (I) with a matching compress format, m4a is audio (A), and
                        // office and pdf files are documents (F). Anything else stays T with
                        // shouldSave false, so nothing is written or recorded.
                        shouldSave = false;
                        userId = "T";
                        if (fileExt.equalsIgnoreCase(".png")) {
                            userId = "I";
                            shouldSave = true;
                            format = Bitmap.CompressFormat.PNG;
                            } else {
                            if (fileExt.equalsIgnoreCase(".jpg")
                                    || fileExt.equalsIgnoreCase(".jpeg")) {
                                userId = "I";
                                shouldSave = true;
                                format = Bitmap.CompressFormat.JPEG;
                    } else if (fileExt.equalsIgnoreCase(".m4a")) {
                                userId = "A";
                                shouldSave = true;
                                format = null;
                    } else if (fileExt.equalsIgnoreCase(".doc")
                            || fileExt.equalsIgnoreCase(".docx")
                            || fileExt.equalsIgnoreCase(".xls")
                            || fileExt.equalsIgnoreCase(".xlsx")
                            || fileExt.equalsIgnoreCase(".ppt")
                            || fileExt.equalsIgnoreCase(".pptx")
                            || fileExt.equalsIgnoreCase(".pdf")) {
                                userId = "F";
                                format = null;
                                shouldSave = true;
                    } else {
                            userId = "T";
                                shouldSave = false;
                            format = null;
                                }

                        }
                        if (shouldSave) {
                            // Each saved attachment gets its own open, transaction and release.
                            // The transaction is committed even when no group message matches.
                            messageDatabase.openDatabase(messageDatabase.encryptionKey);
                            messageDatabase.beginTransaction();
                            advice = messageDatabase.getGroupMessageByUser(
                                    ((MessageGroup) input).id,
                                    Integer.parseInt(attachmentType));
                            // Files are written and paths recorded only for a group message that
                            // exists and whose present value is neither 1 nor 2.
                            if (advice != null &&
                                    advice.present != 1 &&
                                advice.present != 2) {
                                boolean imageFailed = false;
                                if (userId.equals("I")) {
                                    path = downloadDirectory.getAbsolutePath() + "/" + fileName + fileExt;
                                    // isInDirectory rejects names that resolve outside the
                                    // directory, such as one containing ../. Such a path is
                                    // neither written nor scanned.
                                    boolean inDirectory = isInDirectory(downloadDirectory, (String) path);
                                    if (inDirectory) {
                                        imagePaths.add((String)path);
                                    }
                                    // An existing file is not overwritten. imageFailed is set
                                    // before writing and cleared only after compress returns, so
                                    // any exception leaves it true.
                                    if (inDirectory && !new File(((String)path)).exists()) {
                                        FileOutputStream fos = null;
                                        imageFailed = true;
                                        try {
                                            fos = new FileOutputStream((String)path);
                                            byte[] decodedBytes = Base64.decode(fileData, Base64.DEFAULT);
                                            Bitmap targetBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                            // The image is decoded and re-encoded at quality 100
                                            // in the format matching its extension, rather than
                                            // written as the raw decoded bytes.
                                            targetBitmap.compress(format, 100, fos);
                                            imageFailed = false;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (fos != null) {
                                                try {
                                                    fos.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // After a failed write no partial file is left, the path
                                        // leaves the scan list, and the attachment table is not
                                        // touched below.
                                        if (imageFailed) {
                                            new File((String) path).delete();
                                            imagePaths.remove(path);
                                        }
                                    }
                                } else if (userId.equals("A")) {
                                    // Audio is written as the raw decoded bytes, into the image
                                    // directory.
                                    path = imageDirectory.getAbsolutePath() + "/" + fileName + fileExt;
                                    if (isInDirectory(imageDirectory, (String) path) && !new File(((String)path)).exists()) {
                                        try {
                                            byte[] decodedBytes = Base64.decode(fileData, Base64.DEFAULT);
                                            File audioFile = new File((String) path);
                                            try (FileOutputStream fos = new FileOutputStream(audioFile)) {
                                                fos.write(decodedBytes);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (userId.equals("F")) {
                                    // A document's name is fileName plus an underscore and the
                                    // group message category, with no extension appended.
                                    path = fileDirectory.getAbsolutePath() + "/" + fileName + "_" + advice.category;
                                    if (isInDirectory(fileDirectory, (String) path) && !new File(((String)path)).exists()) {
                                        try {
                                            byte[] decodedBytes = Base64.decode(fileData, Base64.DEFAULT);
                                            File fileOnly = new File((String) path);
                                            try (FileOutputStream fos = new FileOutputStream(fileOnly)) {
                                                fos.write(decodedBytes);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                String attachmentPath;
                                // Except after a failed image, the path is recorded: inserted into
                                // group_message_attachment under the event id when no path exists
                                // yet, otherwise updated.
                                if (imageFailed) {
                                    // an image that could not be decoded is not recorded
                                } else if (messageDatabase.getAttachmentPath(advice.eventId) == null) {
                                    // attachmentType and attachmentPath are reused here to hold
                                    // the column names.
                                    attachmentType = "FilePath";
                                    attachmentPath = "AppGroupMessageID";
                                    int eventId = advice.eventId;
                                    messageDatabase.openDatabase(messageDatabase.encryptionKey);
                                    ContentValues values = new ContentValues();
                                    values.put(attachmentType, (String)path);
                                    values.put(attachmentPath, Integer.valueOf(eventId));
                                    messageDatabase.database.insertOrThrow("group_message_attachment", null, values);
                                    MessageDatabase.releaseConnection();
                                } else {
                                    messageDatabase.updateAttachmentPath(advice.eventId, (String)path);
                                }
                            }
                            messageDatabase.setTransactionSuccessful();
                            messageDatabase.endTransaction();
                            MessageDatabase.releaseConnection();
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } while (true);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                return Boolean.valueOf(false);
                }
            }
    }}


    @Override
    public final void onPostExecute(Object t) {
        Object target = this.target; switch (kind) { 
        case 0:
        Bitmap bitmap = (Bitmap) t;
        Reference reference = (WeakReference) result;
        // The bitmap is shown only if decoding produced one and the view still exists.
        if (reference != null && bitmap != null) {
            ImageView view = (ImageView) reference.get();
            if (view != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }
        return;

        case 1:
        String str = (String) t;
        DigitalChannelPhotoViewPager pager = (DigitalChannelPhotoViewPager) target;
        // After the save attempt the pager shows a fixed string resource whatever the outcome; t
        // is always null here.
        pager.showError(pager.getString(2131887003));
        return;

        case 2:
        // For kind 2, doInBackground returns null, so t is unused and the records come from
        // result.
        String strArray = (String) t;
        super.onPostExecute(strArray);
        TaggedCallback callback = (TaggedCallback) target;
        ((TemperatureRecordFragment) callback.target).records.clear();
        TemperatureRecordFragment fragment = (TemperatureRecordFragment) callback.target;
        fragment.records.addAll((ArrayList) result);
        fragment.adapter.notifyDataSetChanged();
        // The menu item is shown by default and is hidden below only if the record for the
        // calendar's date already holds data.
        fragment.newApplyMenuItem.setVisible(true);
        // formatKey is built from calendar fields 1, 2 and 5 and compared with each record's date
        // string.
        String formatKey = com.bumptech.glide.e_2.f(fragment.calendar.get(1), fragment.calendar.get(2), fragment.calendar.get(5));
        ArrayList<AttendanceRecord> rec = fragment.records;
        // Records with other dates are skipped, and the break stops the loop after the first
        // matching record.
        for (AttendanceRecord attendanceRecord : rec) {
            if (!formatKey.equals(attendanceRecord.date)) {
                continue;
            }
            // The fragment's flags decide which fields count as data: a temperature other than
            // "0.0" or empty, a non-zero healthCodeRecordId, or either one. With no flags set, a
            // temperature of "36.5" hides the item while "0.0" keeps it visible.
            if (fragment.hasMacauHealthCode && fragment.hasBodyTemperature) {
                if ((!attendanceRecord.temperatureValue.equals("0.0") && !attendanceRecord.temperatureValue.equals("")) || attendanceRecord.healthCodeRecordId != 0) {
                    fragment.newApplyMenuItem.setVisible(false);
                }
            } else if (fragment.hasMacauHealthCode) {
                if (attendanceRecord.healthCodeRecordId != 0) {
                    fragment.newApplyMenuItem.setVisible(false);
                }
            } else if (fragment.hasRapidAntigenTests && fragment.hasBodyTemperature) {
                if ((!attendanceRecord.temperatureValue.equals("0.0") && !attendanceRecord.temperatureValue.equals("")) || attendanceRecord.healthCodeRecordId != 0) {
                    fragment.newApplyMenuItem.setVisible(false);
                }
            } else if (fragment.hasRapidAntigenTests) {
                if (attendanceRecord.healthCodeRecordId != 0) {
                    fragment.newApplyMenuItem.setVisible(false);
                }
            } else {
                String temperatureValue = attendanceRecord.temperatureValue;
                if (!temperatureValue.equals("0.0") && !attendanceRecord.temperatureValue.equals("")) {
                    fragment.newApplyMenuItem.setVisible(false);
                }
            }
            break;
        }
        // Footer and headers are refreshed after the list and menu have changed.
        fragment.updateFooter();
        TemperatureRecordFragment.updateHeaders(fragment);
        return;
        default:
        Boolean objRes = (Boolean) t;
        super.onPostExecute(objRes);
        // True when every key was processed; false when the response lacked MethodResult or
        // AttachmentAry.
        boolean success = objRes;
        GroupMessageApi api = (GroupMessageApi) target;
        if (success) {
            api.unusedStore.onAttachmentsSaved();
        } else {
            api.unusedStore.onAttachmentsSaveFailed();
        }
        return;
    }}

    @Override
    public void onPreExecute() {
        // Only kind 1 shows a message before the work starts; the other kinds only call the
        // superclass.
        switch (kind) { 
        case 1:
        DigitalChannelPhotoViewPager pager = (DigitalChannelPhotoViewPager) target;
        pager.showError(pager.getString(2131887005));
        return;

        default:
        super.onPreExecute();
        return;
    }}

    /**
     * Kind 2: the list replaces all stored temperature records of the fragment's teacher.
     */
    public BackgroundTask(TaggedCallback callback, ArrayList list) {
        super();
        kind = 2;
        target = callback;
        input = list;
    }

    /**
     * Kind 1: url goes to input and savePath to result, where doInBackground reads them.
     */
    public BackgroundTask(DigitalChannelPhotoViewPager pager, String url, String savePath) {
        super();
        kind = 1;
        target = pager;
        input = url;
        result = savePath;
    }

    /**
     * Kind 3: the response object is kept in result and the group in input.
     */
    public BackgroundTask(GroupMessageApi api, JSONObject object, MessageGroup group) {
        super();
        kind = 3;
        target = api;
        result = object;
        input = group;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator stops a sibling such as /dl2/x from matching the base /dl/. An IOException counts
     * as outside.
     */
    private static boolean isInDirectory(File directory, String path) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
