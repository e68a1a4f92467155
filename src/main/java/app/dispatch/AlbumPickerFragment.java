/*
 * Backs a form for creating an album: it loads the teacher's user-editable categories into a
 * spinner, keeps a start and end date in yyyy-MM-dd form, and collects picked photos, videos and
 * target lists from activity results. Picked items arrive as ParcelableLesson objects in
 * selectedPhotos on request 5, and g0 resolves them into content Uris in selectedUris.
 * uploadSelectedPhotos later walks selectedUris, looks each Uri back up in selectedPhotos with
 * findPhotoByUri, and submits one ImageUploader per readable image or video. j0 must run before
 * l0, because l0 fills the spinner from categoryList, which only j0 builds. Flagged items own
 * local files, which deleteLocalCopies removes on request 3 and in m0.
 */
package app.dispatch;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.RecordAdapter;
import app.compat.DeviceCompat;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.datepicker.CalendarModel;
import app.datepicker.DateSetListener;
import app.imaging.ErrorListener;
import app.model.AlbumGroup;
import app.model.ImageUploader;
import app.model.LeaveRecord;
import app.model.ParcelableLesson;
import app.model.SeekListener;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.tasks.AttendanceTask;
import app.touch.OnTouchDispatcher;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Serves as the DateSetListener for both date pickers and as a SeekListener whose callback does
 * nothing; its public fields are the shared state that the click listeners, activity results and
 * upload loop all read and write.
 */
public class AlbumPickerFragment extends androidx.fragment.app.Fragment implements DateSetListener, SeekListener {
    public int uploadTotal;
    public int uploadDone;
    // Year and month of the date a picker opens on.
    public int pendingIndexA;
    public int pendingIndexB;
    /**
     * onDateSet tells the two pickers apart by reference, so these must be the very instances that
     * call back; a picker matching neither is ignored.
     */
    public CalendarModel _startDate_picker;
    public CalendarModel _endDate_picker;
    public ImageView q_thumbnail_1;
    public ImageView q_thumbnail_2;
    public ImageView q_thumbnail_3;
    public ImageView q_thumbnail_4;
    public RelativeLayout q_photo_listLayout_1;
    public RelativeLayout q_photo_listLayout_2;
    public RelativeLayout q_photo_listLayout_3;
    public TextView q_photoCounter;
    public RelativeLayout q_photo_listLayout;
    public RecyclerView _manageTargetRecyclerView;
    public RecyclerView _selectedTarget_recyclerView;
    public TextView q_selectedCount;
    public RelativeLayout q_photo_noListLayout;
    /**
     * AlbumGroup rows built in j0 in OrderIndex order; l0 lists them in the spinner at the same
     * positions, so spinner position i is categoryList index i.
     */
    public ArrayList categoryList;
    public DigitalChannelApiClient albumApiClient;
    public TextView q_assignedTargets;
    public Button _save_btn;
    public EditText q_des_et;
    public EditText q_title_et;
    public EditText q_otherInput_et;
    public EditText q_extraInput_et;
    public AccountDatabase accountDb;
    public TeacherDao teacherDb;
    public MessageDatabase dc2Database;
    public SettingsItem userProfile;
    public ServerConfig serverConfig;
    public Spinner q_category_spinner;
    /**
     * Starts at 0 in j0 and is the spinner's initial selection in l0.
     */
    public int selectedCategoryIndex;
    /**
     * Replaced by a new empty list at the start of every uploadSelectedPhotos call.
     */
    public ArrayList resolvedPhotoList;
    public RecordAdapter q_manageTarget_adapter;
    public RecordAdapter q_selectedTarget_adapter;
    /**
     * -1 means no preview is selected; j0 and resetPreviews both set it back to -1.
     */
    public int selectedPosition;
    public boolean viewCreated;
    public MyApplication appContext;
    public int q_AccountID;
    public int q_TeacherID;
    public Calendar q_calendar;
    /**
     * Both dates start as today's date in yyyy-MM-dd form, and onDateSet keeps them in that same
     * form, which the two text fields mirror.
     */
    public String q_startDate;
    public String q_endDate;
    public ScrollView q_scrollView;
    public EditText q_endDate_et;
    public EditText q_startDate_et;
    public String[] q_weekDay;
    /**
     * Final, so request 5 clears and refills this same list; it holds one Uri for each picked item
     * that could be resolved, in selectedPhotos order, and it is the only list
     * uploadSelectedPhotos iterates.
     */
    public final ArrayList selectedUris = new ArrayList<>();
    /**
     * ParcelableLesson items; replaced wholesale by the request 5 result or, in l0, by
     * DC2AlbumActivity.pendingAlbums, after which both names refer to the same list object.
     */
    public ArrayList selectedPhotos = new ArrayList<>();
    /**
     * Replaced by the request 101 result; only its size is shown, in q_assignedTargets.
     */
    public ArrayList q_targetList = new ArrayList<>();
    /**
     * Replaced by the request 103 result; it backs q_manageTarget_adapter and the count shown by
     * updateCountLabel.
     */
    public ArrayList albumList = new ArrayList<>();
    /**
     * Replaced by the request 102 result and backs q_selectedTarget_adapter.
     */
    public ArrayList q_targetListSelected = new ArrayList<>();

    /**
     * Asks the input method service to hide the soft keyboard for the focused view's window, but
     * only when the keyboard is currently accepting text; otherwise it does nothing.
     */
    public static void hideKeyboard(androidx.fragment.app.FragmentActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The month arrives zero-based, so one is added before formatting. The start picker may drag
     * the end date along, while the end picker can only move the end date when e_2.K accepts the
     * pair. On a ParseException nothing changes.
     */
    @Override
    public final void onDateSet(CalendarModel calendarModel, int year, int month, int day) {
        SimpleDateFormat simpleInput = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat simpleOutput = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Round-trips through SimpleDateFormat to zero-pad: year Y, month 2 and day 7 build
            // "Y-3-7", which parses with yyyy-M-d and formats as "Y-03-07".
            String dateStr = simpleOutput.format(simpleInput.parse(year + "-" + (month + 1) + "-" + day));
            if (calendarModel == this._startDate_picker) {
                this.q_startDate = dateStr;
                this.q_startDate_et.setText(dateStr);
                // When e_2.K returns false for the new start and the old end, the end date is
                // reset to equal the new start, in both the field and its text box.
                if (!e_2.K(this.q_startDate, this.q_endDate)) {
                    this.q_endDate = this.q_startDate;
                    this.q_endDate_et.setText(this.q_endDate);
                }
            } else if (calendarModel == this._endDate_picker) {
                // The candidate end date is stored only when e_2.K accepts it against the current
                // start; otherwise q_endDate keeps its old value and a short toast is shown
                // instead (duration 0 is Toast.LENGTH_SHORT).
                if (e_2.K(this.q_startDate, dateStr)) {
                    this.q_endDate = dateStr;
                    this.q_endDate_et.setText(this.q_endDate);
                } else {
                    Toast.makeText(this.R(), this.X(2131886709), 0).show();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by SeekListener; seek values are ignored.
     */
    @Override
    public final void onSeek(double value) {
    }

    /**
     * Deletes the local file at each flagged item's name path, skipping unflagged items, items
     * with no name and files already gone; a null selectedPhotos list is a no-op. Runs on request
     * 3 and from m0.
     */
    public final void deleteLocalCopies() {
        if (selectedPhotos == null) {
            return;
        }
        int deletedCount = 0;
        for (ParcelableLesson photo : (ArrayList<ParcelableLesson>) selectedPhotos) {
            if (!photo.flagged || photo.name == null) {
                continue;
            }
            File localFile = new File(photo.name);
            // exists() is checked first, and a delete() that returns false is passed over without
            // any error.
            if (localFile.exists() && localFile.delete()) {
                deletedCount++;
            }
        }
    }

    public final ParcelableLesson findPhotoByUri(Uri uri) {
        if (selectedPhotos == null || uri == null) {
            return null;
        }
        String uriString = uri.toString();
        for (ParcelableLesson photo : (ArrayList<ParcelableLesson>) selectedPhotos) {
            if (uriString.equals(photo.remarkA)
                    || uriString.equals(photo.name)
                    || uriString.equals("file://" + photo.name)) {
                return photo;
            }
        }
        return null;
    }

    /**
     * With no Uris it posts ActivityTaskRunnable(this, 0) to the UI thread and returns, so the
     * delayed IndexedRunnable at the end is not posted in that case. Otherwise each Uri gets its
     * own AttendanceTask, and images and videos each build one ImageUploader; any other MIME type,
     * including a null one, submits nothing.
     */
    public final void uploadSelectedPhotos(int albumId) {
        String.valueOf(albumId);
        resolvedPhotoList = new ArrayList<>();
        if (selectedUris.size() <= 0) {
            R().runOnUiThread(new ActivityTaskRunnable(this, 0));
            return;
        }
        selectedUris.size();
        for (int i = 0; i < selectedUris.size(); i++) {
            Uri uri = (Uri) selectedUris.get(i);
            Objects.toString(uri);
            ParcelableLesson parcelableLesson = findPhotoByUri(uri);
            String mimeType;
            // The MIME type comes from the matching item's remarkB when present, else from the
            // ContentResolver; only an exception falls back to image/jpeg, while a null answer
            // from getType leaves the item unsupported.
            if (parcelableLesson == null || (mimeType = parcelableLesson.remarkB) == null) {
                try {
                    mimeType = appContext.getContentResolver().getType(uri);
                } catch (Exception e) {
                    mimeType = "image/jpeg";
                }
            }
            // Created before the type is known, so every Uri gets a task even when nothing is
            // submitted to it.
            AttendanceTask taskManager = new AttendanceTask(albumId, 8, this);
            if (mimeType != null && mimeType.startsWith("image")) {
                uri.toString();
                String[] projection = {"_data"};
                ParcelableLesson existingPhoto = findPhotoByUri(uri);
                String localPath;
                String fileName;
                String filePath;
                // A flagged item with a local path is read from that path; its upload name is
                // extra when that is non-empty, else the file's own name.
                if (existingPhoto != null && existingPhoto.flagged && (localPath = existingPhoto.name) != null) {
                    String extra = existingPhoto.extra;
                    fileName = extra != null && !extra.isEmpty() ? existingPhoto.extra : new File(localPath).getName();
                    filePath = localPath;
                } else {
                    ContentResolver contentResolver = appContext.getContentResolver();
                    // Otherwise the _data column supplies both the path and the name; a missing
                    // column, an empty or null value, or a null cursor leads to a generated name
                    // of the form image_<currentTimeMillis>.jpg.
                    Cursor cursor = contentResolver.query(uri, projection, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        String dataPath;
                        if (columnIndex != -1) {
                            dataPath = cursor.getString(columnIndex);
                        } else {
                            dataPath = "";
                        }
                        cursor.close();
                        // lastIndexOf(47) finds the last '/' (character code 47), so /d/IMG 1.jpg
                        // yields IMG 1.jpg; when the path has no slash, the whole path becomes the
                        // name.
                        fileName = dataPath != null && !dataPath.isEmpty()
                                ? dataPath.substring(dataPath.lastIndexOf(47) + 1)
                                : "image_" + System.currentTimeMillis() + ".jpg";
                        filePath = dataPath;
                    } else {
                        fileName = "image_" + System.currentTimeMillis() + ".jpg";
                        filePath = "";
                    }
                }
                // Every space is removed, so IMG 1.jpg is sent as IMG1.jpg.
                fileName = fileName.replaceAll(" ", "");
                // Below API 29, an unflagged item is decoded straight from its _data path; when
                // that path is empty, nothing is submitted for it.
                if (Build.VERSION.SDK_INT < 29 && (existingPhoto == null || !existingPhoto.flagged)) {
                    if (filePath != null && !filePath.isEmpty()) {
                        Bitmap bitmap = ErrorListener.decodeBitmap(filePath);
                        filePath.substring(filePath.lastIndexOf("."));
                        new File(filePath).length();
                        taskManager.submit(new ImageUploader(bitmap, albumId, fileName, this, appContext));
                    }
                } else {
                    // From API 29 on, and for any flagged item, a flagged photo is uploaded from its
                    // local file when that still exists, and any other photo is decoded from the
                    // descriptor. If opening throws FileNotFoundException, the item is skipped.
                    try (ParcelFileDescriptor parcelFd = appContext.getContentResolver()
                            .openFileDescriptor(uri, "r", null)) {
                        // The descriptor is opened for every item on this branch, but its stream
                        // is decoded only for unflagged items; the stream is closed here and the
                        // descriptor by try-with-resources.
                        FileDescriptor fileDescriptor = parcelFd.getFileDescriptor();
                        FileInputStream instream = new FileInputStream(fileDescriptor);
                        if (existingPhoto != null && existingPhoto.flagged) {
                            String localPath2 = existingPhoto.name;
                            if (localPath2 != null) {
                                File compressedFile = new File(localPath2);
                                // If the flagged file has already been removed, for example by
                                // deleteLocalCopies, this item submits nothing.
                                if (compressedFile.exists()) {
                                    Bitmap bitmap = ErrorListener.decodeBitmap(localPath2);
                                    compressedFile.length();
                                    taskManager.submit(new ImageUploader(bitmap, albumId, fileName, this, appContext));
                                }
                            }
                        } else {
                            taskManager.submit(new ImageUploader(BitmapFactory.decodeStream(instream), albumId, fileName, this, appContext));
                        }
                        try {
                            instream.close();
                        } catch (IOException ex) {
                            ex.getMessage();
                        }
                    } catch (FileNotFoundException fe) {
                        fe.getMessage();
                        fe.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.getMessage();
                    }
                }
            } else if (mimeType != null && mimeType.startsWith("video")) {
                uri.toString();
                ParcelableLesson videoPhoto = findPhotoByUri(uri);
                String extra;
                // A matching item's non-empty extra is used as the video's upload name as is.
                if (videoPhoto != null && videoPhoto.extra != null && !videoPhoto.extra.isEmpty()) {
                    extra = videoPhoto.extra;
                } else {
                    // Falls back to the display name, then to the last path segment
                    String displayName = null;
                    Cursor cursor;
                    if (uri.getScheme().equals("content")
                            && (cursor = appContext.getContentResolver().query(uri, null, null, null, null)) != null) {
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        if (columnIndex != -1 && cursor.moveToFirst()) {
                            displayName = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    if (displayName == null) {
                        String path = uri.getPath();
                        // When the path has no '/', displayName stays null and the video is
                        // submitted with a null name.
                        int lastSlash = path.lastIndexOf(47);
                        if (lastSlash != -1) {
                            displayName = path.substring(lastSlash + 1);
                        }
                    }
                    extra = displayName;
                }
                Context context = appContext;
                Objects.toString(uri);
                byte[] bytes;
                // Reads the whole video into memory in 1024-byte chunks; a null stream or any
                // exception leaves bytes null, and the item is then skipped without an upload.
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                     ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    if (inputStream == null) {
                        Objects.toString(uri);
                        bytes = null;
                    } else {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        bytes = outputStream.toByteArray();
                    }
                } catch (Exception e) {
                    Objects.toString(uri);
                    e.getMessage();
                    e.printStackTrace();
                    bytes = null;
                }
                if (bytes == null) {
                    uri.toString();
                } else {
                    Bitmap thumbBitmap;
                    try {
                        if (uri.toString().startsWith("content://media/external/video/media/")) {
                            long videoId = ContentUris.parseId(uri);
                            thumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(appContext.getContentResolver(), videoId, 1, null);
                        } else if (uri.toString().startsWith("file://")) {
                            uri.toString();
                            String filePath = uri.getPath();
                            thumbBitmap = null;
                            if (filePath != null && new File(filePath).exists()) {
                                try {
                                    thumbBitmap = Build.VERSION.SDK_INT >= 29
                                            ? DeviceCompat.createVideoThumbnail(new File(filePath), new Size(320, 240))
                                            : ThumbnailUtils.createVideoThumbnail(filePath, 1);
                                } catch (Exception ex) {
                                    ex.getMessage();
                                    thumbBitmap = null;
                                }
                            }
                        } else {
                            uri.toString();
                            thumbBitmap = null;
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.getMessage();
                        thumbBitmap = null;
                    } catch (Exception ex2) {
                        ex2.getMessage();
                        thumbBitmap = null;
                    }
                    // The video is submitted with its bytes even when the thumbnail is null.
                    taskManager.submit(new ImageUploader(bytes, albumId, extra, this, thumbBitmap, appContext));
                }
            }
        }
        // Posted to the main looper 2000 ms after the loop, whether or not any item was submitted;
        // nothing here waits for the submitted tasks.
        new Handler(Looper.getMainLooper()).postDelayed(new app.task.IndexedRunnable(albumId, 3, this), 2000L);
    }

    /**
     * Clears the preview selection to -1, hides list layouts 1 and 2 (8 is View.GONE) and puts the
     * same placeholder drawable in all four thumbnails; q_photo_listLayout_3 is left as it is.
     */
    public final void resetPreviews() {
        selectedPosition = -1;
        q_photo_listLayout_1.setVisibility(8);
        q_photo_listLayout_2.setVisibility(8);
        q_thumbnail_1.setImageDrawable(T().getDrawable(2131231411));
        q_thumbnail_2.setImageDrawable(T().getDrawable(2131231411));
        q_thumbnail_3.setImageDrawable(T().getDrawable(2131231411));
        q_thumbnail_4.setImageDrawable(T().getDrawable(2131231411));
    }

    /**
     * Formats albumList's size into the count label, so 3 items pass "3" to the format string; the
     * manage-target list is VISIBLE (0) only when that size is above zero and GONE (8) otherwise.
     */
    public final void updateCountLabel() {
        String countText = String.format(W().getString(2131886354), String.valueOf(albumList.size()));
        q_selectedCount.setText(countText);
        if (albumList.size() > 0) {
            _manageTargetRecyclerView.setVisibility(0);
        } else {
            _manageTargetRecyclerView.setVisibility(8);
        }
    }

    @Override
    public final void onStart() {}

    /**
     * Results for requests 5 (when data is non-null) and 3 are handled whatever the resultCode is.
     * Requests 101, 102 and 103 are handled only with resultCode -1 (RESULT_OK) and non-null data.
     */
    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first; then exactly one branch runs, chosen by requestCode,
        // with 5 and 3 checked before the resultCode test.
        super.g0(requestCode, resultCode, data);
        if (requestCode == 5 && data != null) {
            // selectedUris is cleared even if the extra is missing, so an empty or absent result
            // drops every earlier pick and shows the empty-state layout.
            selectedPhotos = data.getParcelableArrayListExtra("newDC2Photos");
            selectedUris.clear();
            if (selectedPhotos != null) {
                selectedPhotos.size();
            }
            if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                q_photo_noListLayout.setVisibility(8);
                q_photo_listLayout.setVisibility(0);
                String photoCountStr = String.format(W().getString(2131886372), String.valueOf(selectedPhotos.size()));
                q_photoCounter.setText(photoCountStr);
                q_photoCounter.setVisibility(0);
                q_photo_listLayout.setVisibility(0);
                // Resolves each picked item to a Uri, looking up MediaStore ids for plain file paths
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    ParcelableLesson photo = (ParcelableLesson) selectedPhotos.get(i);
                    String remarkAVal = photo.remarkA;
                    String localPath = photo.name;
                    Uri mediaUri = null;
                    Uri uri2 = null;
                    // A non-empty remarkA is tried first as the item's Uri; a parse exception is
                    // ignored, and the name is then tried instead.
                    if (remarkAVal != null && !remarkAVal.isEmpty()) {
                        try {
                            uri2 = Uri.parse(remarkAVal);
                            Objects.toString(uri2);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    if (uri2 == null && localPath != null && !localPath.isEmpty()) {
                        if (localPath.startsWith("content://") || localPath.startsWith("file://")) {
                            uri2 = Uri.parse(localPath);
                            Objects.toString(uri2);
                        } else {
                            Context context = appContext;
                            Uri.parse(localPath);
                            String[] selArgs = {localPath};
                            Cursor cursor;
                            // The extension picks the collection: /d/clip.mp4 is looked up among
                            // videos and becomes the video collection Uri with the row's _id
                            // appended, while /d/a.jpg is looked up among images.
                            if (localPath.matches(".*\\.(mp4|3gp|wmv|mov|rm|flv)$")) {
                                cursor = context.getContentResolver().query(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{"_id"},
                                        "_data=?",
                                        selArgs,
                                        null
                                );
                            } else {
                                cursor = context.getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{"_id"},
                                        "_data=?",
                                        selArgs,
                                        null
                                );
                            }
                            // Only the first matching row is used; with no row, mediaUri stays
                            // null, so the item gets no Uri and selectedUris ends up shorter than
                            // selectedPhotos.
                            if (cursor != null && cursor.moveToFirst()) {
                                if (localPath.matches(".*\\.(mp4|3gp|wmv|mov|rm|flv)$")) {
                                    long videoId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                    mediaUri = Uri.withAppendedPath(
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            Long.toString(videoId)
                                    );
                                } else {
                                    long imageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                    mediaUri = Uri.withAppendedPath(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            Long.toString(imageId)
                                    );
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            Objects.toString(mediaUri);
                            uri2 = mediaUri;
                        }
                    }
                    if (uri2 != null) {
                        selectedUris.add(uri2);
                        uri2.toString();
                    }
                }
                selectedUris.size();
            } else {
                // A null or empty result shows the empty-state layout and hides the list layout.
                q_photo_noListLayout.setVisibility(0);
                q_photo_listLayout.setVisibility(8);
            }
        } else if (requestCode == 3) {
            // Flagged local files are deleted before onBackPressed is called.
            deleteLocalCopies();
            R().onBackPressed();
        } else if (resultCode == -1 && data != null) {
            if (requestCode == 101) {
                // Without the newTargetList extra the current list is kept. With it, the old list
                // object is emptied before the field is pointed at the returned list, so anything
                // still holding the old object sees it empty.
                if (data.hasExtra("newTargetList")) {
                    q_targetList.clear();
                    q_targetList = data.getParcelableArrayListExtra("newTargetList");
                    String.valueOf(q_targetList.size());
                    // A non-empty list shows its count through a format string; an empty one shows
                    // a fixed string resource.
                    if (q_targetList.size() > 0) {
                        String assignedStr = String.format(W().getString(2131886385), String.valueOf(q_targetList.size()));
                        q_assignedTargets.setText(assignedStr);
                    } else {
                        q_assignedTargets.setText(2131886382);
                    }
                }
            } else if (requestCode == 103) {
                if (data.hasExtra("newTargetList")) {
                    albumList.clear();
                    albumList = data.getParcelableArrayListExtra("newTargetList");
                    String.valueOf(albumList.size());
                    // A fresh adapter is built on each result so the recycler shows the new
                    // albumList object; the count label and the recycler's visibility are then
                    // refreshed through updateCountLabel.
                    RecordAdapter adapter = new RecordAdapter(albumList, new CallbackDispatcher2(0, this));
                    q_manageTarget_adapter = adapter;
                    _manageTargetRecyclerView.setAdapter(q_manageTarget_adapter);
                    updateCountLabel();
                }
            } else if (requestCode == 102) {
                if (data.hasExtra("newTargetList")) {
                    q_targetListSelected.clear();
                    q_targetListSelected = data.getParcelableArrayListExtra("newTargetList");
                    // The same pattern applies to the selected targets, with the recycler shown
                    // only when the returned list is non-empty.
                    RecordAdapter selectedAdapter = new RecordAdapter(q_targetListSelected, new ActionDispatcher(1, this));
                    q_selectedTarget_adapter = selectedAdapter;
                    _selectedTarget_recyclerView.setAdapter(q_selectedTarget_adapter);
                    if (q_targetListSelected.size() > 0) {
                        _selectedTarget_recyclerView.setVisibility(0);
                    } else {
                        _selectedTarget_recyclerView.setVisibility(8);
                    }
                    String.valueOf(q_targetListSelected.size());
                }
            }
        }
    }

    /**
     * Sets up data before any view exists: databases, today's dates, the account and teacher ids
     * from the arguments, the teacher's profile and server settings, the category list and the API
     * client. If the arguments are missing, or lack those keys, both ids stay at 0.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        appContext = (MyApplication) R().getApplicationContext();
        selectedCategoryIndex = 0;
        selectedPosition = -1;
        accountDb = new AccountDatabase(R());
        teacherDb = new TeacherDao(R());
        dc2Database = new MessageDatabase(R(), 1);
        q_calendar = Calendar.getInstance();
        q_startDate = q_endDate = new SimpleDateFormat("yyyy-MM-dd").format(q_calendar.getTime());
        BaseBundle arguments = this.g;
        if (arguments != null) {
            q_AccountID = arguments.getInt("AppAccountID");
            q_TeacherID = arguments.getInt("AppTeacherID");
        }
        // The profile's value is passed to findSchoolByCode, so the server settings depend on the
        // teacher record found for q_TeacherID.
        userProfile = teacherDb.findTeacher(q_TeacherID);
        LeaveRecord account = accountDb.findAccount(q_AccountID);
        serverConfig = accountDb.findSchoolByCode(userProfile.value);
        dc2Database.openDatabase(dc2Database.encryptionKey);
        ArrayList categories = new ArrayList<>();
        // Only this teacher's rows with IsGeneralCategory 0 and IsUserEditable 1 are read, in
        // ascending OrderIndex, so every AlbumGroup built below has isGeneralCategory false and
        // isUserEditable true.
        Cursor cursor = dc2Database.database.query("dc2_category", null,
                "AppTeacherID = " + q_TeacherID + " AND IsGeneralCategory = 0 AND IsUserEditable = 1", null, null, null,
                "OrderIndex ASC");
        // An empty result leaves categories empty, and the spinner in l0 then has no entries.
        if (cursor.moveToFirst()) {
            do {
                int appCategoryId = cursor.getInt(cursor.getColumnIndex("AppCategoryID"));
                String categoryId = cursor.getString(cursor.getColumnIndex("CategoryID"));
                String descriptionCh = cursor.getString(cursor.getColumnIndex("DescriptionCh"));
                String descriptionEn = cursor.getString(cursor.getColumnIndex("DescriptionEn"));
                boolean isGeneralCategory = cursor.getInt(cursor.getColumnIndex("IsGeneralCategory")) == 1;
                int orderIndex = cursor.getInt(cursor.getColumnIndex("OrderIndex"));
                int numOfAlbum = cursor.getInt(cursor.getColumnIndex("NumOfAlbum"));
                boolean isUserEditable = cursor.getInt(cursor.getColumnIndex("IsUserEditable")) == 1;
                int appTeacherId = cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
                categories.add(new AlbumGroup(appCategoryId, categoryId, descriptionCh, descriptionEn, isGeneralCategory,
                        orderIndex, numOfAlbum, isUserEditable, appTeacherId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The connection is released only after the cursor has been read to the end and closed.
        MessageDatabase.releaseConnection();
        categoryList = categories;
        // The client gets the account, server settings and profile found above, and its keyStore
        // field is then set to this fragment.
        albumApiClient = new DigitalChannelApiClient(appContext, account, serverConfig, userProfile);
        DigitalChannelApiClient client = albumApiClient;
        client.keyStore = this;
    }

    /**
     * Inflates the menu resource and hides three of its items, leaving the rest as declared.
     */
    @Override
    public final void k0(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689481, menu);
        menu.findItem(2131363164).setVisible(false);
        menu.findItem(2131361878).setVisible(false);
        menu.findItem(2131362057).setVisible(false);
    }

    @Override
    public final void onStop() {}

    /**
     * Inflates the layout and binds every view. The photo list, the counter and both target lists
     * start hidden. It fills the category spinner and wires click listeners, each
     * AlbumActionListener getting its own code from 0 to 11. It reads categoryList, so j0 must
     * have run first.
     */
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558497, container, false);
        viewCreated = false;
        appContext = (MyApplication) R().getApplicationContext();
        q_assignedTargets = (TextView) view.findViewById(2131363549);
        q_scrollView = (ScrollView) view.findViewById(2131361888);
        q_endDate_et = (EditText) view.findViewById(2131362227);
        q_photo_listLayout_3 = (RelativeLayout) view.findViewById(2131363140);
        q_photo_listLayout_2 = (RelativeLayout) view.findViewById(2131363139);
        q_thumbnail_1 = (ImageView) view.findViewById(2131362380);
        RelativeLayout coverLayout = (RelativeLayout) view.findViewById(2131363132);
        q_thumbnail_2 = (ImageView) view.findViewById(2131362379);
        q_thumbnail_3 = (ImageView) view.findViewById(2131362377);
        q_thumbnail_4 = (ImageView) view.findViewById(2131362378);
        q_des_et = (EditText) view.findViewById(2131362229);
        q_title_et = (EditText) view.findViewById(2131362228);
        q_otherInput_et = (EditText) view.findViewById(2131362224);
        q_extraInput_et = (EditText) view.findViewById(2131362225);
        q_photo_listLayout_1 = (RelativeLayout) view.findViewById(2131363138);
        q_photo_noListLayout = (RelativeLayout) view.findViewById(2131363129);
        q_photoCounter = (TextView) view.findViewById(2131363512);
        q_photo_listLayout = (RelativeLayout) view.findViewById(2131363053);
        _manageTargetRecyclerView = (RecyclerView) view.findViewById(2131363115);
        q_selectedCount = (TextView) view.findViewById(2131363556);
        _selectedTarget_recyclerView = (RecyclerView) view.findViewById(2131363126);
        // Both target lists scroll horizontally and stay hidden until a request 103 or 102 result
        // fills them.
        _manageTargetRecyclerView.setLayoutManager(new LinearLayoutManager((int) LinearLayoutManager.HORIZONTAL));
        _manageTargetRecyclerView.setVisibility(8);
        _selectedTarget_recyclerView.setLayoutManager(new LinearLayoutManager((int) LinearLayoutManager.HORIZONTAL));
        _selectedTarget_recyclerView.setVisibility(8);
        q_photoCounter.setVisibility(8);
        q_photo_listLayout.setVisibility(8);
        String selectedCountStr = String.format(W().getString(2131886354), String.valueOf(albumList.size()));
        q_selectedCount.setText(selectedCountStr);
        q_category_spinner = (Spinner) view.findViewById(2131363214);
        ArrayList displayCategoryNames = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            AlbumGroup item = (AlbumGroup) categoryList.get(i);
            // Uses descriptionEn when e_2.F() returns "en", and the DescriptionCh text otherwise.
            displayCategoryNames.add(e_2.F().equals("en") ? item.descriptionEn : item.descriptionCh);
        }
        ArrayAdapter categoryAdapter = new ArrayAdapter<>(R(), 2131558460, displayCategoryNames);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        q_category_spinner.setAdapter(categoryAdapter);
        // Position 0 at first, since j0 sets selectedCategoryIndex to 0.
        q_category_spinner.setSelection(selectedCategoryIndex);
        _save_btn = (Button) view.findViewById(2131362025);
        q_photo_noListLayout.setOnClickListener(new AlbumActionListener(this, 4));
        q_photo_listLayout.setOnClickListener(new AlbumActionListener(this, 5));
        q_thumbnail_1.setOnClickListener(new AlbumActionListener(this, 6));
        q_thumbnail_2.setOnClickListener(new AlbumActionListener(this, 7));
        q_thumbnail_3.setOnClickListener(new AlbumActionListener(this, 8));
        q_thumbnail_4.setOnClickListener(new AlbumActionListener(this, 9));
        q_photo_listLayout_3.setOnClickListener(new AlbumActionListener(this, 10));
        q_photo_listLayout_2.setOnClickListener(new AlbumActionListener(this, 11));
        q_assignedTargets.setOnClickListener(new AlbumActionListener(this, 0));
        (q_startDate_et = (EditText) view.findViewById(2131362226)).setOnClickListener(new AlbumActionListener(this, 1));
        q_endDate_et.setOnClickListener(new AlbumActionListener(this, 2));
        q_scrollView.setOnTouchListener(new OnTouchDispatcher(3, this));
        // When hosted by DC2AlbumActivity, its static pendingAlbums list becomes selectedPhotos
        // and decides the counter and which layout shows; selectedUris is not filled here, only by
        // a request 5 result.
        if (R() instanceof DC2AlbumActivity) {
            selectedPhotos = DC2AlbumActivity.pendingAlbums;
            if (selectedPhotos.size() > 0) {
                q_photo_noListLayout.setVisibility(8);
                q_photo_listLayout.setVisibility(0);
                String photoCountStr2 = String.format(W().getString(2131886372), String.valueOf(selectedPhotos.size()));
                q_photoCounter.setText(photoCountStr2);
                q_photoCounter.setVisibility(0);
                q_photo_listLayout.setVisibility(0);
            } else {
                q_photo_noListLayout.setVisibility(0);
                q_photo_listLayout.setVisibility(8);
            }
        }
        _save_btn.setOnClickListener(new AlbumActionListener(this, 3));
        return view;
    }

    /**
     * Sets U to true and then removes the flagged local copies, the second path besides request 3
     * that deletes them.
     */
    @Override
    public final void m0() {
        U = true;
        deleteLocalCopies();
    }
}
