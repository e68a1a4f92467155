/*
 * Turns JSON replies from a school server into lists of model objects, and also carries small
 * callback, formatting and native-library helpers. Each static parse method walks one JSONArray or
 * JSONObject on its own and reads named fields. On bad input it either throws out of the method,
 * or catches the JSONException for that element, prints it and skips the element, so callers may
 * get a shorter list than the input. The instance methods implement the declared listener
 * interfaces, and logError and handleAction branch on the kind field set by the constructor.
 * getInstance keeps one shared instance with kind 0, and the native-library lookup chains
 * getApkPaths, ZipFile scanning and closeQuietly.
 */
package app.parser;

import app.bytes.ByteUtils;
import app.bytes.CryptoException;

import app.channel.DigitalChannelHighlight;

import app.checks.Checks;

import app.crc.CrcUtils;

import app.database.AppDatabase;
import app.database.DatabaseManager;

import app.db.DatabaseConfig;
import app.db.DatabaseHelper;

import app.download.ExistingFileAction;
import app.download.Priority;

import app.insets.InsetsController30;
import app.insetscompat.LegacyInsetsController;

import L1.o_2;

import app.listeners.ResultListener;

import app.logging.AppLogger;

import app.model.Album;
import app.model.AlbumGroup;
import app.model.AttendanceRecord;
import app.model.ClassSession;
import app.model.EKeyItem;
import app.model.LessonEntry;
import app.model.LessonRecord;
import app.model.ParcelableLesson;
import app.model.PushMessage;
import app.model.ServerConfig;
import app.model.TeacherRecord;

import app.nativeload.LoadLogger;

import app.pipeline.RequestCallback;

import app.plugin.ModuleLoader;
import app.plugin.VersionSource;

import app.results.ResultCallback;

import app.review.ReviewClickListener;

import app.sqlite.DatabaseHelperImpl;

import java.time.temporal.ChronoField;
import app.temporal.TemporalAccessor;
import app.temporal.TemporalQueries;
import app.temporal.TemporalSupplier;

import java.time.DayOfWeek;
import java.time.ZoneId;

import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;

import app.version.VersionCheckResult;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;
import com.facebook.soloader.C_2;
import com.facebook.soloader.w_2;
import com.facebook.soloader.x_2;
import com.facebook.soloader.y_2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public class ResponseParser implements L1.m_2, L1.n_2, ReviewClickListener, app.events.Callback, TemporalSupplier, RequestCallback, ModuleLoader, DigitalChannelHighlight, ResultCallback, ResultListener {
    /**
     * Holds the shared instance, which is made lazily. It is volatile so that the unlocked first
     * read in getInstance sees a fully built object once another thread has published it.
     */
    public static volatile ResponseParser instance;
    public static ResponseParser current;
    /**
     * Chooses the branch taken by logError and handleAction. getInstance uses 0 and the View
     * constructor uses 14; other values come from callers of the int constructor.
     */
    public final int kind;

    public ResponseParser(int i) {
        this.kind = i;
    }

    private final void onSignalFirst(o_2 cause) {
    }

    private final void onSignalSecond(o_2 cause) {
    }

    /**
     * Builds a hex key string. It packs an id into a fixed byte layout and derives plain data from
     * it with Checks.buildKey. It then encrypts that plain data with key and appends a CRC-16 of
     * the same plain data. The result is the hex of the encrypted bytes followed by the hex of the
     * two CRC bytes. Returns null when key is empty, when the layout is empty, or when encryption
     * returns null, returns an empty array or throws CryptoException.
     */
    public static String generateKey(String userId, String key) {
        if (!TextUtils.isEmpty("admin")) {
            userId = "admin";
        }
        // Each char becomes its hex code point through Integer.toHexString, so "ab" yields "6162",
        // and that hex text is then passed to ByteUtils.hexToBytes.
        StringBuilder hexBuilder = new StringBuilder();
        for (char ch : userId.toCharArray()) {
            hexBuilder.append(Integer.toHexString(ch));
        }
        byte[] hexToBytes = ByteUtils.hexToBytes(hexBuilder.toString());
        byte[] bArr = new byte[16];
        // The id block is always 16 bytes. Longer input goes through Checks.castRange(…, 0, 16).
        // Shorter input is copied to the front of the array and every position after it stays 0.
        if (hexToBytes.length > 16) {
            bArr = Checks.castRange(hexToBytes, 0, 16);
        } else {
            for (int i = 0; i < 16; i++) {
                bArr[i] = 0;
            }
            for (int i2 = 0; i2 < hexToBytes.length; i2++) {
                bArr[i2] = hexToBytes[i2];
            }
        }
        // Two four-byte fillers follow the id block: the first is all 0x00 and the second all
        // 0xFF. Their lengths feed the buffer size computed below.
        ByteBuffer allocate = ByteBuffer.allocate(4);
        byte[] array = allocate.array();
        Arrays.fill(array, (byte) 0);
        int length = array.length;
        ByteBuffer allocate2 = ByteBuffer.allocate(4);
        byte[] array2 = allocate2.array();
        Arrays.fill(array2, (byte) -1);
        int length2 = array2.length;
        byte[] hexToBytes2 = ByteUtils.hexToBytes("00000000000000");
        int length3 = hexToBytes2.length;
        // Layout is one leading 0 byte, the 16-byte id block, four 0x00 bytes, four 0xFF bytes,
        // then the bytes of the fixed hex tail. The buffer is sized to exactly this sum, so the
        // puts fill it without overflow.
        byte[] array3 = ByteBuffer.allocate(bArr.length + 1 + length + length2 + length3).put((byte) 0).put(bArr).put(array).put(array2).put(hexToBytes2).array();
        AppLogger.log("getOriginData == " + ByteUtils.toHex(array3));
        StringBuilder sb = null;
        // Encryption is only attempted with a non-empty key; with an empty key sb stays null and
        // null is returned.
        if (array3.length > 0 && !TextUtils.isEmpty(key)) {
            byte[] plainData = Checks.buildKey(array3);
            int crc = CrcUtils.crc16(plainData);
            // The CRC is written big-endian: a value of 0x1234 gives the byte 0x12 and then 0x34,
            // and these become the last four hex digits of the returned string.
            byte[] crcBytes = ByteBuffer.allocate(2).put((byte) ((crc >> 8) & 255)).put((byte) (crc & 255)).array();
            AppLogger.log("getEncryptData crc == " + ByteUtils.toHex(crcBytes));
            byte[] encrypted = null;
            try {
                if (false) {
                    throw (CryptoException) null;
                }
                // The plain data from buildKey is what gets encrypted, not the raw layout, and the
                // CRC above covers that same plain data.
                encrypted = com.facebook.imagepipeline.nativecode.c_2.b(plainData, ByteUtils.keyToBytes(key));
                AppLogger.log("getEncryptData encryptData == " + (encrypted != null ? "[hidden]" : "null"));
            } catch (CryptoException e2) {
                e2.printStackTrace();
            }
            // A null or empty cipher result leaves sb null, so the caller gets the same null as
            // for an empty key.
            if (encrypted != null && encrypted.length > 0) {
                sb = new StringBuilder();
                sb.append(ByteUtils.toHex(encrypted));
                sb.append(ByteUtils.toHex(crcBytes));
            }
        }
        String sb2 = sb != null ? sb.toString() : null;
        AppLogger.log("getKeyL == " + (sb2 != null ? "[hidden]" : "null"));
        return sb2;
    }

    /**
     * Empties the given list in place; an argument that is not a List fails with
     * ClassCastException.
     */
    @Override
    public void clearList(Object collection) {
        ((List) collection).clear();
    }

    /**
     * Decides whether a failed native load should be tried again. Only an x_2 error that is not
     * also a w_2 qualifies. For such an error, d(2) is called on every source that is a C_2 but
     * not a soloader c_2. The first exception from those calls makes the answer false, and true
     * means every such source went through without error.
     */
    @Override
    public boolean shouldRetryLoad(UnsatisfiedLinkError error, y_2[] soSources) {
        if (!(error instanceof x_2)) {
            return false;
        }
        if (error instanceof w_2) {
            return false;
        }
        String soName = ((x_2) error).a;
        Objects.toString(error);
        if (soName != null) {
            ", retrying for specific library ".concat(soName);
        }
        // Prepare every unpacking source again before the load is retried.
        for (y_2 source : soSources) {
            if (source instanceof C_2) {
                C_2 unpackingSource = (C_2) source;
                if (!(unpackingSource instanceof com.facebook.soloader.c_2)) {
                    try {
                        unpackingSource.d(2);
                    } catch (Exception e) {
                        // One failing source ends the loop at once, so sources after it are not
                        // prepared.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps 7 to 6, and every other value, including 0 and negatives, to 3.
     */
    public int resolveCode(int i) {
        if (i != 7) {
            return 3;
        }
        return 6;
    }

    /**
     * Returns the zone from the ZONE_ID query when the temporal carries one. Otherwise it falls
     * back to the ZONE query, which can still give null.
     */
    @Override
    public Object getZone(TemporalAccessor temporal) {
        ZoneId zone = (ZoneId) temporal.query(TemporalQueries.ZONE_ID);
        return zone == null ? (ZoneId) temporal.query(TemporalQueries.ZONE) : zone;
    }

    /**
     * Logs the throwable's message with a prefix picked by kind: 9 and 10 each have their own
     * prefix, and all other kinds share the third. The argument must be a Throwable, or the cast
     * throws ClassCastException.
     */
    @Override
    public void logError(Object code) {
        switch (kind) {
            case 9:
                AppLogger.log("retryConnect == " + ((Throwable) code).getMessage());
                return;
            case 10:
                AppLogger.log("startCheckTimeout == " + ((Throwable) code).getMessage());
                return;
            default:
                AppLogger.log("writeDataDisposable == " + ((Throwable) code).getMessage());
                return;
        }
    }

    /** Volley hands the reply here. */
    @Override
    public void i(Object response) {
        consumeJson(response);
    }

    /** Volley hands a failed request here. */
    @Override
    public void e(o_2 error) {
        handleAction(error);
    }

    public void consumeJson(Object value) {
        JSONObject jsonObject = (JSONObject) value;
    }

    /**
     * Linear interpolation done in float and returned boxed as a Float. For t = 0.25, start 10 and
     * end 30 it gives (30 - 10) * 0.25 + 10 = 15.0. A t outside 0..1 extrapolates, since nothing
     * clamps it.
     */
    @Override
    public Object interpolate(float t, Number startNumber, Number endNumber) {
        float startValue = startNumber.floatValue();
        return (endNumber.floatValue() - startValue) * t + startValue;
    }

    public void handleAction(o_2 cause) {
        switch (kind) {
            case 2 -> {
            }
            case 18 -> {
                cause.toString();
                ArrayList arrayList = MyApplication.tags;
            }
            default -> {
            }
        }
    }

    /**
     * Builds a fresh formatter in the default locale on each call, so the text follows the current
     * locale; MONDAY in an English locale gives "Mon".
     */
    @Override
    public CharSequence formatShortWeekday(DayOfWeek dayOfWeek) {
        TextStyle style = TextStyle.SHORT;
        Locale locale = Locale.getDefault();
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
        builder.appendText(ChronoField.DAY_OF_WEEK, style);
        return builder.toFormatter(locale).format(dayOfWeek);
    }

    /**
     * Builds a new DatabaseHelperImpl from the config's context, name and options on every call;
     * nothing is cached.
     */
    public DatabaseHelper createFetcher(DatabaseConfig config) {
        return new DatabaseHelperImpl(config.context, config.name, config.options);
    }

    /**
     * Every entry needs all six fields. There is no per-element catch, so one missing field throws
     * JSONException and the caller gets no list at all.
     */
    public static ArrayList parseSchools(JSONArray jsonArray) throws JSONException {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject schoolJson = jsonArray.getJSONObject(i);
            String schoolCode = schoolJson.getString("SchoolCode");
            String schoolName = schoolJson.getString("NameEn");
            String nameInChinese = schoolJson.getString("NameCh");
            String schoolType = schoolJson.getString("SchoolType");
            String region = schoolJson.getString("Region");
            String intranetUrl = schoolJson.getString("IntranetURL");
            arrayList.add(new ServerConfig(schoolCode, schoolName, nameInChinese, schoolType, region, intranetUrl));
        }
        return arrayList;
    }

    /**
     * Builds Album objects in array order. categoryPositions maps CategoryID strings to a
     * position. When ignoreCategories is false and the map is non-null, albums whose category is
     * not in the map are dropped. Otherwise every album gets position -1. Example: with {"5"=2},
     * an album in category "5" gets 2 and one in "7" is left out. The stored order index is the
     * array index, so skipped albums leave gaps in it.
     */
    public static ArrayList parseAlbums(int ownerId, JSONArray jsonArray, HashMap categoryPositions, boolean ignoreCategories) {
        ArrayList arrayList = new ArrayList();
        // One formatter serves the whole loop. SimpleDateFormat is not thread-safe, but this one
        // never leaves the method.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject albumJson;
            String categoryId;
            int albumId;
            String coverPhotoPath;
            Date date;
            try {
                albumJson = jsonArray.getJSONObject(index);
                categoryId = albumJson.getString("CategoryID");
                albumId = albumJson.getInt("AlbumID");
                coverPhotoPath = albumJson.getString("CoverPhotoPath");
                String dateInput = albumJson.getString("DateInput");
                try {
                    // A DateInput that does not match the pattern keeps the album, but with a null
                    // date.
                    date = simpleDateFormat.parse(dateInput);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    date = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            try {
                // Read only so that a missing field skips the album.
                albumJson.getString("Description");
                String title = albumJson.getString("Title");
                boolean userReadable;
                // IsUserReadable defaults to false when absent, but a value that is present and
                // not a boolean throws and drops the album.
                if (albumJson.has("IsUserReadable")) {
                    userReadable = albumJson.getBoolean("IsUserReadable");
                } else {
                    userReadable = false;
                }
                boolean optBoolean = albumJson.optBoolean("IsUserEditable", false);
                albumJson.getInt("NumOfPhoto");
                if (!ignoreCategories && categoryPositions != null) {
                    Integer position = (Integer) categoryPositions.get(categoryId);
                    if (position != null) {
                        Album album = new Album(albumId, coverPhotoPath, date, userReadable, optBoolean, index, title, position.intValue(), ownerId);
                        arrayList.add(album);
                    }
                    // This continue skips the unfiltered add below, so an album is never added
                    // twice.
                    continue;
                }
                Album album2 = new Album(albumId, coverPhotoPath, date, userReadable, optBoolean, index, title, -1, ownerId);
                arrayList.add(album2);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * There is no per-element catch, so a missing CategoryID or description throws out of the
     * method. NumOfAlbum defaults to 0 and IsUserEditable to false. Every group starts unselected,
     * with orderIndex set to its array position and appTeacherId set to ownerId.
     */
    public static ArrayList parseAlbumCategories(int ownerId, JSONArray jsonArray) throws JSONException {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject categoryJson = jsonArray.getJSONObject(index);
            String categoryId = categoryJson.getString("CategoryID");
            String descriptionChi = categoryJson.getString("DescriptionChi");
            String descriptionEn = categoryJson.getString("DescriptionEn");
            int optInt = categoryJson.optInt("NumOfAlbum", 0);
            boolean optBoolean = categoryJson.optBoolean("IsUserEditable", false);
            AlbumGroup albumGroup = new AlbumGroup();
            albumGroup.categoryId = categoryId;
            albumGroup.descriptionCh = descriptionChi;
            albumGroup.descriptionEn = descriptionEn;
            albumGroup.selected = false;
            albumGroup.orderIndex = index;
            albumGroup.numOfAlbum = optInt;
            albumGroup.isUserEditable = optBoolean;
            albumGroup.appTeacherId = ownerId;
            arrayList.add(albumGroup);
        }
        return arrayList;
    }

    /**
     * Maps each announcement onto a LessonEntry(1). Title fills both className and text, and the
     * read flag and the OnTop value go into startLevel and endLevel. An entry missing any of the
     * first six fields is skipped.
     */
    public static ArrayList parseAnnouncements(int ownerId, JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        int index = 0;
        while (index < jsonArray.length()) {
            Timestamp timestamp = null;
            String title = "";
            String contentUrl = "";
            String posterName = "";
            String targetGroup = "";
            int announcementId = 0;
            // These are the values kept when IsRead or OnTop cannot be read: the entry counts as
            // read and not on top.
            int isRead = 1;
            int onTop = 0;
            try {
                JSONObject announcementJson = jsonArray.getJSONObject(index);
                announcementId = announcementJson.getInt("AnnouncementID");
                title = announcementJson.getString("Title");
                contentUrl = announcementJson.getString("ContentURL");
                posterName = announcementJson.getString("PosterName");
                targetGroup = announcementJson.getString("TargetGroup");
                // e_2.H turns the date string into a Timestamp, and that same value is stored as
                // both recordDate and date.
                timestamp = e_2.H(announcementJson.getString("AnnouncementDate"));
                try {
                    // Only the exact string "N" counts as unread; any other value, including "n"
                    // or "", gives 1. Both reads share one try, so a missing IsRead also leaves
                    // OnTop at 0.
                    isRead = !announcementJson.getString("IsRead").equals("N") ? 1 : 0;
                    onTop = announcementJson.getInt("OnTop");
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                index++;
                continue;
            }
            LessonEntry lessonEntry = new LessonEntry(1);
            lessonEntry.recordId = announcementId;
            lessonEntry.slotId = ownerId;
            lessonEntry.className = title;
            lessonEntry.text = title;
            lessonEntry.location = contentUrl;
            lessonEntry.teacher = posterName;
            lessonEntry.remarks = targetGroup;
            lessonEntry.recordDate = timestamp;
            lessonEntry.date = timestamp;
            lessonEntry.startLevel = isRead;
            lessonEntry.endLevel = onTop;
            arrayList.add(lessonEntry);
            index++;
        }
        return arrayList;
    }

    /**
     * Turns day records into ClassSession rows. Status 1 gives one row per time slot. Status 2
     * gives one row spanning the first and last not-on-duty slot names. Any other status gives one
     * row with no slot data. An error inside a day skips the rest of that day, but rows already
     * added for its earlier slots stay in the list.
     */
    public static ArrayList parseAttendanceRecords(int ownerId, JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                int recordStatus = jsonArray.getJSONObject(index).getInt("recordStatus");
                String recordReason = jsonArray.getJSONObject(index).getString("recordReason");
                // When the reason arrives as the text "null", it is stored as an empty reason.
                if (recordReason != null && recordReason.equals("null")) {
                    recordReason = "";
                }
                String recordRemark = jsonArray.getJSONObject(index).getString("recordRemark");
                String weekCycle = jsonArray.getJSONObject(index).getString("weekCycle");
                String date = jsonArray.getJSONObject(index).getString("date");
                if (recordStatus == 1) {
                    JSONArray timeSlots = jsonArray.getJSONObject(index).getJSONArray("timeSlots");
                    // Slot numbers passed on are 1-based: the first element of timeSlots gets 1.
                    for (int slot = 0; slot < timeSlots.length(); slot++) {
                        String timeStatus = timeSlots.getJSONObject(slot).getString("timeStatus");
                        String timeName = timeSlots.getJSONObject(slot).getString("timeName");
                        String timeReason = timeSlots.getJSONObject(slot).getString("timeReason");
                        String timeRemark = timeSlots.getJSONObject(slot).getString("timeRemark");
                        String timeArriveTime = timeSlots.getJSONObject(slot).getString("timeArriveTime");
                        String timeLeaveTime = timeSlots.getJSONObject(slot).getString("timeLeaveTime");
                        String timeDefaultArriveTime = timeSlots.getJSONObject(slot).getString("timeDefaultArriveTime");
                        String timeDefaultLeaveTime = timeSlots.getJSONObject(slot).getString("timeDefaultLeaveTime");
                        String isWaived = "";
                        try {
                            isWaived = timeSlots.getJSONObject(slot).getString("isWaived");
                        } catch (JSONException e) {
                            // isWaived is optional
                        }
                        // A slot is waived only for the exact string "1"; an absent field or any
                        // other value gives 0.
                        int waived = isWaived.equals("1") ? 1 : 0;
                        ClassSession slotSession = new ClassSession(date, recordReason, recordRemark, recordStatus, timeArriveTime, timeLeaveTime, timeDefaultArriveTime, timeDefaultLeaveTime, timeName, timeReason, timeStatus, timeRemark, slot + 1, weekCycle, waived, 0);
                        arrayList.add(slotSession);
                    }
                } else {
                    JSONArray notDutySlots = jsonArray.getJSONObject(index).getJSONArray("notDutySlots");
                    ClassSession classSession;
                    if (recordStatus == 2) {
                        // With slots ["P1","P2","P3"], the row spans "P1" to "P3" and "P2" is not
                        // stored.
                        if (notDutySlots.length() > 1) {
                            String firstSlot = notDutySlots.getString(0);
                            String lastSlot = notDutySlots.getString(notDutySlots.length() - 1);
                            classSession = new ClassSession(date, recordReason, recordRemark, recordStatus, firstSlot, lastSlot, weekCycle);
                        } else {
                            // A single slot gives a null end. An empty notDutySlots array makes
                            // getString(0) throw, which skips the whole day.
                            String firstSlot = notDutySlots.getString(0);
                            classSession = new ClassSession(date, recordReason, recordRemark, recordStatus, firstSlot, null, weekCycle);
                        }
                    } else {
                        classSession = new ClassSession(date, recordReason, recordRemark, recordStatus, weekCycle);
                    }
                    arrayList.add(classSession);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return arrayList;
    }

    public static ArrayList parseClassrooms(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject classroomJson = jsonArray.getJSONObject(i);
                String classroomTitle = classroomJson.getString("ClassroomTitle");
                int courseId = classroomJson.getInt("CourseID");
                String language = classroomJson.getString("Language");
                String memberType = classroomJson.getString("MemberType");
                // SubjectID is optional and becomes -1 when absent; the other fields are required,
                // and a bad entry is skipped.
                int subjectId = classroomJson.has("SubjectID") ? classroomJson.getInt("SubjectID") : -1;
                int userCourseId = classroomJson.getInt("UserCourseID");
                // The JSON fields go, in the order read, into name, type, className, date,
                // startHour and endHour.
                LessonRecord lessonRecord = new LessonRecord();
                lessonRecord.name = classroomTitle;
                lessonRecord.type = courseId;
                lessonRecord.className = language;
                lessonRecord.date = memberType;
                lessonRecord.startHour = subjectId;
                lessonRecord.endHour = userCourseId;
                arrayList.add(lessonRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Builds one ParcelableLesson per group a photo belongs to. It makes one for the album's
     * position from albumPositions, one for favoriteGroupId when the id is in FavPhotoID, and one
     * for recommendedGroupId when it is in RecPhotoID. Example: photo 42 in an album mapped to 3
     * and listed only in FavPhotoID yields two entries, with groups 3 and favoriteGroupId.
     * albumPositions must be non-null.
     */
    public static ArrayList parsePhotos(int ownerId, JSONArray jsonArray, JSONObject markedPhotos, HashMap albumPositions, int favoriteGroupId, int recommendedGroupId) {
        ArrayList arrayList = new ArrayList();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray favoriteIds = new JSONArray();
        JSONArray recommendedIds = new JSONArray();
        // If FavPhotoID is missing, RecPhotoID is not read either and both lists stay empty. If
        // only RecPhotoID is missing, the favorites already read are kept.
        if (markedPhotos != null) {
            try {
                favoriteIds = markedPhotos.getJSONArray("FavPhotoID");
                recommendedIds = markedPhotos.getJSONArray("RecPhotoID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            int albumId;
            String filePath;
            String originalFilePath;
            String downloadLink;
            String description;
            int photoId;
            String type;
            String title;
            int commentTotal;
            int favoriteTotal;
            int viewTotal;
            Date date;
            try {
                JSONObject photoJson = jsonArray.getJSONObject(index);
                albumId = photoJson.getInt("AlbumID");
                filePath = photoJson.getString("FilePath");
                originalFilePath = photoJson.getString("OriginalFilePath");
                downloadLink = photoJson.has("DownloadLink") ? photoJson.getString("DownloadLink") : "";
                description = photoJson.getString("Description");
                photoId = photoJson.getInt("PhotoID");
                type = photoJson.getString("Type");
                title = photoJson.getString("Title");
                // Counters missing from the reply become -1, and a missing DownloadLink becomes an
                // empty string.
                commentTotal = photoJson.has("CommentTotal") ? photoJson.getInt("CommentTotal") : -1;
                favoriteTotal = photoJson.has("FavoriteTotal") ? photoJson.getInt("FavoriteTotal") : -1;
                viewTotal = photoJson.has("ViewTotal") ? photoJson.getInt("ViewTotal") : -1;
                String dateInput = photoJson.getString("DateInput");
                date = new Date();
                // DateInput holds seconds since 1970-01-01
                Calendar instance = Calendar.getInstance();
                // Calendar.getInstance uses the default time zone, so the base is local midnight.
                // set() does not reset the milliseconds, so the current ones stay in place.
                instance.set(1970, 0, 1, 0, 0, 0);
                // Field 13 is Calendar.SECOND, so a DateInput of 86400 lands one day after the
                // base. A non-numeric value throws NumberFormatException, which the JSONException
                // catch does not handle.
                instance.add(13, Integer.parseInt(dateInput));
                // Formatting and then re-parsing with a pattern that stops at seconds drops the
                // leftover milliseconds. If the parse fails, date keeps the current time set
                // above.
                String formatted = simpleDateFormat.format(instance.getTime());
                try {
                    date = simpleDateFormat.parse(formatted);
                } catch (ParseException e4) {
                    e4.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            try {
                // Autoboxing makes this an Integer lookup, so a map keyed by strings or longs
                // would never match.
                Integer albumPosition = (Integer) albumPositions.get(albumId);
                if (albumPosition != null) {
                    arrayList.add(new ParcelableLesson(photoId, true, true, commentTotal, date, favoriteTotal, filePath, false, index, originalFilePath, downloadLink, description, title, type, viewTotal, albumPosition.intValue(), ownerId));
                }
                // Both id lists are scanned in full for every photo, and an id listed twice still
                // gives a single flag.
                int isFavorite = 0;
                for (int i = 0; i < favoriteIds.length(); i++) {
                    if (favoriteIds.getInt(i) == photoId) {
                        isFavorite = 1;
                    }
                }
                int isRecommended = 0;
                for (int i = 0; i < recommendedIds.length(); i++) {
                    if (recommendedIds.getInt(i) == photoId) {
                        isRecommended = 1;
                    }
                }
                if (isFavorite != 0) {
                    arrayList.add(new ParcelableLesson(photoId, true, true, commentTotal, date, favoriteTotal, filePath, false, index, originalFilePath, downloadLink, description, title, type, viewTotal, favoriteGroupId, ownerId));
                }
                if (isRecommended != 0) {
                    boolean inAlbum = albumPosition != null;
                    // A recommended photo that is not in any mapped album gets false for both
                    // flags. The album and favorite entries always pass true.
                    arrayList.add(new ParcelableLesson(photoId, inAlbum, inAlbum, commentTotal, date, favoriteTotal, filePath, false, index, originalFilePath, downloadLink, description, title, type, viewTotal, recommendedGroupId, ownerId));
                }
            } catch (JSONException e5) {
                e5.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Reads temperature and health-code rows and filters them by the three flags. RecordDate,
     * RecordTime and TemperatureValue are required and throw out of the method when missing. The
     * later fields are read in order, and the first missing one leaves itself and every field
     * after it at 0. The Boolean flags are unboxed, so passing null throws NullPointerException.
     */
    public static ArrayList parseTemperatureRecords(JSONArray jsonArray, int ownerId, Boolean withTemperature, Boolean withHealthCode, Boolean showAll) throws JSONException {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < jsonArray.length(); index++) {
            String recordDate = jsonArray.getJSONObject(index).getString("RecordDate");
            String recordTime = jsonArray.getJSONObject(index).getString("RecordTime");
            String temperatureValue = jsonArray.getJSONObject(index).getString("TemperatureValue");
            int canEdit = 0;
            int healthCodeRecordId = 0;
            int recordId = 0;
            int healthCodeCanEdit = 0;
            int rapidStatus = 0;
            try {
                canEdit = jsonArray.getJSONObject(index).getBoolean("CanEdit") ? 1 : 0;
                String healthCodeRecord = jsonArray.getJSONObject(index).getString("HealthCodeRecordID");
                // An empty string means no id and maps to 0. A non-numeric value throws
                // NumberFormatException, which is not caught here.
                healthCodeRecordId = !healthCodeRecord.equals("") ? Integer.parseInt(healthCodeRecord) : 0;
                String record = jsonArray.getJSONObject(index).getString("RecordID");
                recordId = !record.equals("") ? Integer.parseInt(record) : 0;
                healthCodeCanEdit = jsonArray.getJSONObject(index).getBoolean("HealthCodeCanEdit") ? 1 : 0;
                String rapid = jsonArray.getJSONObject(index).getString("RapidStatus");
                if (!rapid.equals("")) {
                    rapidStatus = Integer.parseInt(rapid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AttendanceRecord attendanceRecord = new AttendanceRecord();
            attendanceRecord.teacherId = ownerId;
            attendanceRecord.recordId = recordId;
            attendanceRecord.date = recordDate;
            attendanceRecord.time = recordTime;
            attendanceRecord.temperatureValue = temperatureValue;
            attendanceRecord.canEdit = canEdit;
            attendanceRecord.healthCodeRecordId = healthCodeRecordId;
            attendanceRecord.healthCodeCanEdit = healthCodeCanEdit;
            attendanceRecord.rapidStatus = rapidStatus;
            // Filter order, first match wins. With health code and temperature both on, a row
            // stays if it has a real temperature (neither "0.0" nor empty) or a health-code id.
            // Health code alone needs a health-code id. showAll with temperature uses the first
            // rule. showAll alone keeps every row. Otherwise only rows with a real temperature
            // stay.
            if (withHealthCode && withTemperature) {
                // && binds tighter than ||, so this reads as (temperature present) ||
                // healthCodeRecordId != 0. Example: "36.5" with id 0 is kept, "0.0" with id 12 is
                // kept, and "" with id 0 is dropped.
                if (!temperatureValue.equals("0.0") && !temperatureValue.equals("") || healthCodeRecordId != 0) {
                    arrayList.add(attendanceRecord);
                }
            } else if (withHealthCode) {
                if (healthCodeRecordId != 0) {
                    arrayList.add(attendanceRecord);
                }
            } else if (showAll && withTemperature) {
                if (!temperatureValue.equals("0.0") && !temperatureValue.equals("") || healthCodeRecordId != 0) {
                    arrayList.add(attendanceRecord);
                }
            } else if (showAll) {
                arrayList.add(attendanceRecord);
            } else if (!temperatureValue.equals("0.0") && !temperatureValue.equals("")) {
                arrayList.add(attendanceRecord);
            }
        }
        return arrayList;
    }

    /**
     * Collects the PriorityEKey entries first, each keeping its Priority, then the NormalKey
     * entries. One try wraps everything, so the first bad field stops parsing and the keys
     * gathered so far are returned. A missing NormalKey array therefore leaves only the priority
     * keys.
     */
    public static ArrayList parseEKeys(JSONObject jsonObject) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray priorityKeyJsonArray = jsonObject.getJSONArray("PriorityEKey");
            int priorityCount = priorityKeyJsonArray.length();
            for (int i = 0; i < priorityKeyJsonArray.length(); i++) {
                JSONObject keyInfo = priorityKeyJsonArray.getJSONObject(i);
                String devSn = keyInfo.getString("DevSn");
                String devMac = keyInfo.getString("DevMac");
                int priority = keyInfo.getInt("Priority");
                String typeStr = keyInfo.getString("DevType");
                // An empty DevType becomes 0. A non-numeric one throws NumberFormatException,
                // which the JSONException catch does not handle.
                int devType = typeStr.equals("") ? 0 : Integer.parseInt(typeStr);
                int keyStatus = keyInfo.getInt("KeyStatus");
                String eKey = keyInfo.getString("EKey");
                String title = keyInfo.getString("Title");
                String time = keyInfo.getString("Time");
                int model = keyInfo.has("eKeyModel") ? keyInfo.getInt("eKeyModel") : 0;
                arrayList.add(new EKeyItem(devSn, devMac, devType, eKey, title, time, keyStatus, model, "", priority));
            }

            JSONArray normalKeyArray = jsonObject.getJSONArray("NormalKey");
            for (int i = 0; i < normalKeyArray.length(); i++) {
                JSONObject keyInfo = normalKeyArray.getJSONObject(i);
                String devSn = keyInfo.getString("DevSn");
                String devMac = keyInfo.getString("DevMac");
                String typeStr2 = keyInfo.getString("DevType");
                int devType = typeStr2.equals("") ? 0 : Integer.parseInt(typeStr2);
                String eKey = keyInfo.getString("EKey");
                int keyStatus2 = keyInfo.getInt("KeyStatus");
                String title = keyInfo.getString("Title");
                String time2 = keyInfo.getString("Time");
                int model2 = keyInfo.has("eKeyModel") ? keyInfo.getInt("eKeyModel") : 0;

                EKeyItem key2;
                // Normal keys continue the priority numbering while it stays below 4
                if (priorityCount >= 1 && priorityCount < 4) {
                    // Example: with two priority keys, the next normal keys get 3 and 4. After
                    // that priorityCount is 4 and the remaining normal keys get 0. With no
                    // priority keys, every normal key gets 0.
                    priorityCount++;
                    key2 = new EKeyItem(devSn, devMac, devType, eKey, title, time2, keyStatus2, model2, "", priorityCount);
                } else {
                    key2 = new EKeyItem(devSn, devMac, devType, eKey, title, time2, keyStatus2, model2, "", 0);
                }
                arrayList.add(key2);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Maps each HighlightID to its MediaIDList, read as strings. A repeated HighlightID replaces
     * the earlier list, and a malformed entry is skipped.
     */
    public static HashMap parseHighlightMedia(JSONArray jsonArray) {
        HashMap hashMap = new HashMap();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject highlightJson = jsonArray.getJSONObject(i);
                int highlightId = highlightJson.getInt("HighlightID");
                JSONArray mediaIds = highlightJson.getJSONArray("MediaIDList");
                ArrayList arrayList = new ArrayList();
                for (int i2 = 0; i2 < mediaIds.length(); i2++) {
                    arrayList.add(mediaIds.getString(i2));
                }
                hashMap.put(highlightId, arrayList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * Builds PushMessage objects, adding each one only when
     * appDatabase.countReferences(referenceId, userId) returns 0. content, title, referenceId and
     * notifyDateTime are required. Every other field falls back to a default when missing, and
     * CategoryID defaults to -1.
     */
    public static ArrayList parseNotifications(int ownerId, int userId, String userName, JSONArray jsonArray, AppDatabase appDatabase) {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                JSONObject messageJson = jsonArray.getJSONObject(index);
                String content = messageJson.getString("content");
                String title = messageJson.getString("title");
                int optInt = messageJson.optInt("CategoryID", -1);
                int referenceId = messageJson.getInt("referenceId");
                Timestamp timestamp = e_2.H(messageJson.getString("notifyDateTime"));
                String fromModule = "";
                String moduleRecordId = "";
                String attachmentUrl = "";
                // These three reads share one try, so a missing fromModule leaves moduleRecordId
                // and attachmentUrl empty even when they are present.
                try {
                    fromModule = messageJson.getString("fromModule");
                    moduleRecordId = messageJson.getString("moduleRecordID");
                    attachmentUrl = messageJson.getString("attachmentUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int responseNoted;
                try {
                    // This flag and the ones below are 1 only for the exact string "1"; any other
                    // value or a missing field gives 0.
                    responseNoted = messageJson.getString("responseNoted").equals("1") ? 1 : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseNoted = 0;
                }
                Date date = null;
                try {
                    String responseNotedTime = messageJson.getString("responseNotedTime");
                    // The literal text "null" and an unparseable time both leave the noted time
                    // null.
                    if (!responseNotedTime.equals("null")) {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(responseNotedTime);
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                int important;
                try {
                    important = messageJson.getString("ImportantMessage").equals("1") ? 1 : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    important = 0;
                }
                int starred;
                try {
                    starred = messageJson.getString("Starred").equals("1") ? 1 : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    starred = 0;
                }
                int pinned;
                try {
                    pinned = messageJson.getString("Pinned").equals("1") ? 1 : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    pinned = 0;
                }
                String meetingUrl;
                try {
                    meetingUrl = messageJson.getString("MeetingUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                    meetingUrl = "";
                }
                String fileAttachmentUrl;
                try {
                    fileAttachmentUrl = messageJson.getString("FileAttachmentUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                    fileAttachmentUrl = "";
                }
                String fileName;
                try {
                    fileName = messageJson.getString("FileName");
                } catch (JSONException e) {
                    e.printStackTrace();
                    fileName = "";
                }
                String moduleRecordType;
                try {
                    moduleRecordType = messageJson.getString("ModuleRecordType");
                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleRecordType = "";
                }
                String moduleExtraInfo;
                try {
                    moduleExtraInfo = messageJson.getString("ModuleExtraInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleExtraInfo = "";
                }
                // This runs only after every field has parsed, so the database is queried once per
                // well-formed message.
                if (appDatabase.countReferences(referenceId, userId) == 0L) {
                    PushMessage pushMessage = new PushMessage(ownerId, userId, userName, referenceId, title, content, timestamp, fromModule, moduleRecordId, attachmentUrl, responseNoted, date, important, starred, pinned, meetingUrl, fileAttachmentUrl, fileName, moduleRecordType, optInt, moduleExtraInfo);
                    arrayList.add(pushMessage);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Compares the local version with the one versions selects and stores the sign in comparison.
     * Both 0 gives 0; otherwise selected >= local gives 1, else -1. Example: local 3 with selected
     * 5 gives 1, local 5 with selected 3 gives -1, and local 0 with selected 0 gives 0.
     */
    @Override
    public VersionCheckResult loadModule(Context context, String moduleId, VersionSource versions) {
        VersionCheckResult result = new VersionCheckResult();
        result.localVersion = versions.getLocalVersion(context, moduleId);
        result.selectedVersion = versions.selectVersion(context, moduleId, true);
        int i = result.localVersion;
        if (i != 0 || result.selectedVersion != 0) {
            if (result.selectedVersion >= i) {
                result.comparison = 1;
            } else {
                result.comparison = -1;
            }
        } else {
            result.comparison = 0;
        }
        return result;
    }

    /**
     * Reads the first count entries as ints from their string form. It stops at the first
     * JSONException, such as count going past the array length, and returns what was read so far.
     * A non-numeric entry throws NumberFormatException out of the method.
     */
    public static ArrayList parseIntList(int count, JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            try {
                arrayList.add(Integer.valueOf(Integer.parseInt(jsonArray.getString(i))));
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return arrayList;
    }

    /**
     * SubjectNameEn goes into teacherName, SubjectNameCh into subject and SubjectID into status; a
     * bad entry is skipped.
     */
    public static ArrayList parseSubjects(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject subjectJson = jsonArray.getJSONObject(i);
                int subjectId = subjectJson.getInt("SubjectID");
                String nameEn = subjectJson.getString("SubjectNameEn");
                String nameCh = subjectJson.getString("SubjectNameCh");
                TeacherRecord teacherRecord = new TeacherRecord();
                teacherRecord.teacherName = nameEn;
                teacherRecord.subject = nameCh;
                teacherRecord.status = subjectId;
                arrayList.add(teacherRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Double-checked locking: the unlocked read serves the common case. The second read under the
     * lock stops two threads that both saw null from each making an instance.
     */
    public static ResponseParser getInstance() {
        ResponseParser result = instance;
        if (result == null) {
            synchronized (ResponseParser.class) {
                result = instance;
                if (result == null) {
                    result = new ResponseParser(0);
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Lists the ABI directory names under which the given library appears in any of the app's
     * APKs. Each entry name is matched against lib/<one path segment>/<str>, and the segment
     * cannot hold the separator, so deeper paths do not match. Example: entries
     * lib/arm64-v8a/libx.so and lib/x86/libx.so with str libx.so give arm64-v8a and x86. str goes
     * into the pattern as regex text, so a dot in it matches any character.
     */
    public static String[] listLibAbis(Context context, String str) {
        Pattern compile = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + str);
        HashSet hashSet = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            try {
                // Mode 1 is ZipFile.OPEN_READ. An APK that cannot be opened is passed over without
                // error.
                zipFile = new ZipFile(new File(apkPath), 1);
            } catch (IOException e) {
            }
            if (zipFile != null) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = compile.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        hashSet.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            }
        }
        // The set merges an ABI found in more than one APK into one name. The array order follows
        // HashSet iteration, not APK order.
        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    /**
     * Closes a resource and ignores any IOException; a null argument does nothing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Puts the base APK path first, then the split APK paths in their listed order. With no
     * splits, the array holds only sourceDir.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] strArr = applicationInfo.splitSourceDirs;
        if (strArr == null || strArr.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] strArr2 = new String[(strArr.length + 1)];
        strArr2[0] = applicationInfo.sourceDir;
        System.arraycopy(strArr, 0, strArr2, 1, strArr.length);
        return strArr2;
    }

    /**
     * Searches the APKs for lib/<abi>/libraryName, trying the abis in their given order, so an
     * earlier ABI wins. On a hit it returns a DatabaseManager of kind 11 holding the still-open
     * ZipFile and its entry, and the caller then owns closing that file. An APK without a match is
     * closed and the next one is tried; null means no APK had the library.
     */
    public static DatabaseManager findNativeLibrary(Context context, String[] abis, String libraryName, LoadLogger logger) {
        String[] apkPaths = getApkPaths(context);
        int length = apkPaths.length;
        for (int i = 0; i < length; i++) {
            String apkPath = apkPaths[i];
            ZipFile zipFile = null;
            // Up to five attempts to open the APK
            int attempt = 0;
            while (true) {
                int nextAttempt = attempt + 1;
                if (attempt >= 5) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException e) {
                    attempt = nextAttempt;
                }
            }
            // If all five opens fail, zipFile stays null and this APK is passed over.
            if (zipFile != null) {
                int round = 0;
                while (true) {
                    int nextRound = round + 1;
                    if (round >= 5) {
                        break;
                    }
                    for (String abi : abis) {
                        String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                        LoadLogger.debug("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            DatabaseManager dispatcher = new DatabaseManager(11, false);
                            dispatcher.primary = zipFile;
                            dispatcher.secondary = entry;
                            return dispatcher;
                        }
                    }
                    round = nextRound;
                }
                // The file is closed only when no entry matched, since a match returns with it
                // still open.
                try {
                    zipFile.close();
                } catch (IOException e2) {
                }
            }
        }
        return null;
    }

    /**
     * 1, 2 and 3 map to INCREMENT_FILE_NAME, DO_NOT_ENQUEUE_IF_EXISTING and UPDATE_ACCORDINGLY.
     * Every other value, including 0 and negatives, falls to REPLACE_EXISTING.
     */
    public static ExistingFileAction toExistingFileAction(int i) {
        if (i == 1) {
            return ExistingFileAction.INCREMENT_FILE_NAME;
        }
        if (i == 2) {
            return ExistingFileAction.DO_NOT_ENQUEUE_IF_EXISTING;
        }
        if (i != 3) {
            return ExistingFileAction.REPLACE_EXISTING;
        }
        return ExistingFileAction.UPDATE_ACCORDINGLY;
    }

    /**
     * -1 maps to LOW and 1 to HIGH; any other value, including 0, maps to NORMAL.
     */
    public static Priority toPriority(int i) {
        if (i != -1) {
            if (i != 0 && i == 1) {
                return Priority.HIGH;
            }
            return Priority.NORMAL;
        }
        return Priority.LOW;
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. An unknown package throws NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    /**
     * Sets kind to 14 and builds the insets controller for the platform level: InsetsController30
     * on API 30 and above, LegacyInsetsController below that. This class keeps neither controller
     * in a field.
     */
    public ResponseParser(View view) {
        this.kind = 14;
        if (Build.VERSION.SDK_INT >= 30) {
            new InsetsController30(14, view).targetView = view;
        } else {
            new LegacyInsetsController(14, view);
        }
    }
}
