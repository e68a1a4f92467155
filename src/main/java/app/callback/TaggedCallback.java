/*
 * Acts as one adapter for many callback interfaces: each method casts the shared target to the
 * object it serves, then updates that object's fields or calls it. The kind field is fixed at
 * construction and picks the branch in onFailure and onResponse, so a caller must pair kind with a
 * target of the matching type or the cast throws ClassCastException. The upload callbacks onSeek,
 * onStart and onStop share the activity's uploads list and currentIndex. They mark the current
 * item and then advance the index to start the next upload. The JSON handlers read further only
 * when ReturnResult equals "Y".
 */
package app.callback;

import core.ViewHelper;

import app.appkey.AppDataManager;
import app.appkey.SyncTask;
import app.background.BackgroundTask;
import app.communication.ContactHolder;
import app.dispatch.AlbumPhotosFragment;
import app.dispatch.AlbumPickerFragment;
import app.dispatch.DigitalChannelApiClient;
import app.dispatch.EditHighlightFragment;
import app.dispatch.HighlightEditFragment;
import app.dispatch.MultiTypeAdapter;
import app.dispatch.PhotoAlbumAdapter;
import app.dispatch.PhotoGridAdapter;
import app.dispatch3.MultiHandler;
import app.fragments.PageListFragment;
import app.media.TaggedHolder;
import app.mediapicker.ObjectHolder;
import app.model.Circular;
import app.model.ImageUploader;
import app.model.DigitalChannelPhoto;
import app.model.PhotoList;
import app.model.SeekListener;
import app.notice2.NoticeListFragment;
import app.parser.ResponseParser;
import app.callera.CalleRaFragment;
import app.task.SwitchRunnable;
import app.temperature.TemperatureRecordFragment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Y_2;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumUploadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import toolbar.ClientWrapper;
import toolbar.GroupMessageListener;
import toolbar.RequestHolder;
import toolbar.ServiceComponent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedCallback implements tasks.ResultListener, request.Callback, request.ErrorListener, SeekListener, androidx.lifecycle.z_2, calendar.DayLabelFormatter, accessibility.ViewCommand, core.InsetsListener, app.compat.CompatCallback, GroupMessageListener, ServiceComponent, app.widget.WidgetCallback, menu.MenuCallback {
    /**
     * Selects the branch in the switch-based methods. The shown constructors set 12 for weekday
     * labels, 13 for an EditText and 17 for a UUID, and the others take kind from the caller.
     */
    public final int kind;
    /**
     * Object every callback acts on, cast to a different type per method. It is public and
     * mutable, and stays null for kind 28 built with the single-argument constructor.
     */
    public Object target;

    public TaggedCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Only kind 28 leaves target unset; any other kind gets a fresh ImageRequest(10), which
     * setChecked later marks.
     */
    public TaggedCallback(int i) {
        this.kind = i;
        switch (i) {
            case 28:
                return;
            default:
                this.target = new imaging.ImageRequest(10);
                return;
        }
    }

    /**
     * Stores the received PhotoList on the album fragment before calling updateHeader, so the
     * header update runs after the fragment holds the new list.
     */
    @Override
    public void u(Object obj) {
        PhotoList photoList = (PhotoList) obj;
        AlbumPhotosFragment albumPhotosFragment = (AlbumPhotosFragment) this.target;
        albumPhotosFragment.photoList = photoList;
        albumPhotosFragment.updateHeader();
    }

    /**
     * Records upload progress on the item at currentIndex, which must be a valid index into
     * uploads. It then points the adapter's items at the same list and redraws it.
     */
    @Override
    public void onSeek(double progress) {
        DC2AlbumUploadActivity uploadActivity = (DC2AlbumUploadActivity) this.target;
        ((ImageUploader) uploadActivity.uploads.get(uploadActivity.currentIndex)).progress = progress;
        MultiTypeAdapter multiTypeAdapter = uploadActivity.photoAdapter;
        multiTypeAdapter.items = uploadActivity.uploads;
        multiTypeAdapter.notifyDataSetChanged();
        uploadActivity.photoAdapter.notifyDataSetChanged();
    }

    /**
     * When checked is true, marks position i on the ImageRequest held in target.
     */
    public void setChecked(int i, boolean checked) {
        imaging.ImageRequest imageRequest = (imaging.ImageRequest) this.target;
        if (checked) {
            imageRequest.mark(i);
        } else {
            imageRequest.getClass();
        }
    }

    /**
     * Weekday values run 1 to 7 and the array is zero-based, so value 1 maps to index 0 and value
     * 7 to index 6. The constructor guarantees exactly seven entries.
     */
    @Override
    public CharSequence getLabel(date.Weekday weekday) {
        return ((CharSequence[]) this.target)[weekday.getValue() - 1];
    }

    /**
     * Rejects null or any length other than seven, so getLabel can never index past the array.
     */
    public TaggedCallback(CharSequence[] labels) {
        this.kind = 12;
        if (labels == null) {
            throw new IllegalArgumentException("Cannot be null");
        } else if (labels.length == 7) {
            this.target = labels;
        } else {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
    }

    /**
     * Returns false and leaves the view alone when the behavior's w check rejects it. Otherwise it
     * slides the view one full width off screen, makes it transparent and tells the behavior's
     * handler, if one is set, to hide it.
     */
    @Override
    public boolean dismissView(View view) {
        boolean dismissed = true;
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        if (!swipeDismissBehavior.w(view)) {
            dismissed = false;
        } else {
            WeakHashMap weakHashMap = ViewHelper.cache;
            boolean isRtl = false;
            // Layout direction 1 is right-to-left in Android's View constants.
            if (view.getLayoutDirection() == 1) {
                isRtl = true;
            }
            // For example, a 300-pixel-wide view with direction 1 in a left-to-right layout moves
            // by -300, and direction 0 in that layout moves by +300.
            int direction = swipeDismissBehavior.e;
            // Slide the view out to the left or right depending on swipe direction and layout direction
            int offset = ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) ? -view.getWidth() : view.getWidth();
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            MultiHandler multiHandler = swipeDismissBehavior.b;
            // The handler is optional; without it the view is still moved and made transparent.
            if (multiHandler != null) {
                multiHandler.hideView(view);
            }
        }
        return dismissed;
    }

    /**
     * Returns false when the holder has no listener, leaving the item unhandled. Otherwise it
     * forwards the click and returns true.
     */
    @Override
    public boolean onMenuItemSelected(menu.MenuModel menuModel, MenuItem menuItem) {
        ClientWrapper clientWrapper = (ClientWrapper) ((ContactHolder) this.target).listener;
        if (clientWrapper == null) {
            return false;
        }
        clientWrapper.onMenuItemClick(menuItem);
        return true;
    }

    /**
     * Reacts to a failed request according to kind; any kind other than 2, 3, 5 and 25 treats
     * target as a NoticeListFragment.
     */
    @Override
    public void onFailure(request.ErrorCause errorCause) {
        switch (this.kind) {
            case 2:
                HighlightEditFragment.showAlertDialog((HighlightEditFragment) this.target);
                return;
            case 3:
                PhotoAlbumAdapter.showDeleteDialog((PhotoAlbumAdapter) this.target);
                return;
            // The key store fragment may be null; when it is present, its viewCreated flag is
            // cleared before its local copies are deleted.
            case 5:
                errorCause.getMessage();
                ArrayList tags = MyApplication.tags;
                AlbumPickerFragment albumPickerFragment = ((DigitalChannelApiClient) this.target).keyStore;
                if (albumPickerFragment != null) {
                    albumPickerFragment.viewCreated = false;
                    albumPickerFragment.deleteLocalCopies();
                    return;
                }
                return;
            case 25:
                if (errorCause.response != null) {
                    errorCause.toString();
                    int statusCode = errorCause.response.statusCode;
                } else {
                    errorCause.toString();
                }
                Object primary = ((ObjectHolder) this.target).primary;
                return;
            default:
                NoticeListFragment.refreshFromParent((NoticeListFragment) this.target);
                return;
        }
    }

    /**
     * Marks the current upload with state 1 and redraws only that row. It then advances
     * currentIndex whether or not the adapter exists, and passes the new index to uploadItem
     * whenever uploads is non-empty.
     */
    @Override
    public void onStart() {
        DC2AlbumUploadActivity uploadActivity = (DC2AlbumUploadActivity) this.target;
        if (uploadActivity.photoAdapter != null) {
            ((ImageUploader) uploadActivity.uploads.get(uploadActivity.currentIndex)).state = 1;
            uploadActivity.photoAdapter.notifyItemChanged(uploadActivity.currentIndex);
        }
        uploadActivity.currentIndex++;
        ArrayList uploadItems = uploadActivity.uploads;
        if (uploadItems != null && !uploadItems.isEmpty()) {
            uploadActivity.uploadItem(uploadActivity.currentIndex);
        }
    }

    /**
     * Only checks that message is non-null; nothing is recorded.
     */
    public void logMessage(String message) {
        String parameterName = "message";
        checks.ParamChecks.requireNonNull(message, parameterName);
    }

    @Override
    public void refresh() {
        ((Y_2) this.target).a();
    }

    /**
     * Handles a JSON response according to kind. Any kind not listed, including the one for
     * temperature records, falls to default.
     */
    @Override
    public void onResponse(Object obj) {
        switch (this.kind) {
            // Applies fresh photo details only when ReturnResult is Y and Result has no Error key.
            case 1:
                JSONObject photoResponse = (JSONObject) obj;
                DigitalChannelPhotoViewPager viewPager = (DigitalChannelPhotoViewPager) this.target;
                Objects.toString(photoResponse);
                try {
                    if (photoResponse.getString("ReturnResult").equals("Y")) {
                        JSONObject photoResult = photoResponse.getJSONObject("Result");
                        if (!photoResult.has("Error")) {
                            JSONObject photoInfo = photoResult.getJSONObject("PhotoInfo");
                            int recordId = viewPager.currentPhoto.recordId;
                            int albumId = photoInfo.getInt("AlbumID");
                            int commentTotal = photoInfo.getInt("CommentTotal");
                            int favoriteTotal = photoInfo.getInt("FavoriteTotal");
                            String filePath = photoInfo.getString("FilePath");
                            String originalFilePath = photoInfo.getString("OriginalFilePath");
                            photoInfo.getString("DownloadLink");
                            photoInfo.getString("Description");
                            int photoId = photoInfo.getInt("PhotoID");
                            String type = photoInfo.getString("Type");
                            String title = photoInfo.getString("Title");
                            int viewTotal = photoInfo.getInt("ViewTotal");
                            // recordId comes from the photo being replaced, not from the response;
                            // the new photo object then updates the local database.
                            viewPager.currentPhoto = new DigitalChannelPhoto(recordId, albumId, commentTotal, favoriteTotal, filePath, originalFilePath, photoId, type, title, viewTotal);
                            viewPager.digitalChannelDb.updatePhotoStats(viewPager.currentPhoto);
                            // LikeResult is kept in spareCounter for any value, but only 0 or 1
                            // starts BackgroundTask kind 5 with this object as its callback.
                            int likeResult = photoResult.getInt("LikeResult");
                            viewPager.spareCounter = likeResult;
                            if (likeResult == 1 || likeResult == 0) {
                                new BackgroundTask(5, this).execute(new String[0]);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            // A response without ReturnResult is ignored. Y runs the fragment's chained call, and
            // any other value shows the confirm dialog.
            case 8:
                JSONObject highlightResponse = (JSONObject) obj;
                try {
                    if (highlightResponse.has("ReturnResult")) {
                        boolean equals = highlightResponse.getString("ReturnResult").equals("Y");
                        EditHighlightFragment editHighlightFragment = (EditHighlightFragment) this.target;
                        if (equals) {
                            editHighlightFragment.R().k().O();
                            return;
                        } else {
                            EditHighlightFragment.showConfirmDialog(editHighlightFragment);
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            // Proceeds only when ReturnResult is Y and checkSessionError returns true for the
            // Result object.
            case 11:
                JSONObject subjectResponse = (JSONObject) obj;
                CalleRaFragment calleRaFragment = (CalleRaFragment) this.target;
                subjectResponse.toString();
                try {
                    if (subjectResponse.getString("ReturnResult").equals("Y")) {
                        JSONObject subjectResult = subjectResponse.getJSONObject("Result");
                        if (calleRaFragment.checkSessionError(subjectResult)) {
                            JSONArray subjectList = subjectResult.getJSONArray("SubjectList");
                            calleRaFragment.classroomParser.getClass();
                            calleRaFragment.subjects = ResponseParser.parseSubjects(subjectList);
                            // An empty parsed list is still stored in subjects, but nothing is
                            // saved or sent. A non-empty one is saved for teacherId, kept as raw
                            // JSON in categoryData and sent with the web view's current URL and
                            // flag S.
                            if (calleRaFragment.subjects.size() > 0) {
                                calleRaFragment.cipherConfig.savePowerlessSubjects(calleRaFragment.subjects, calleRaFragment.teacherId);
                                calleRaFragment.categoryData = subjectList.toString();
                                calleRaFragment.webView.getUrl();
                                calleRaFragment.sendPageData(calleRaFragment.webView.getUrl(), "S");
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            // Each element of Result.eCircular becomes a Circular tagged with the fragment's
            // teacherId. For example, three elements yield three circulars handed to SyncTask kind
            // 8.
            case 24:
                JSONObject circularResponse = (JSONObject) obj;
                PageListFragment pageListFragment = (PageListFragment) this.target;
                try {
                    JSONObject processedCirculars = pageListFragment.session.process(circularResponse);
                    processedCirculars.toString();
                    JSONArray circularArray = processedCirculars.getJSONObject("Result").getJSONArray("eCircular");
                    ArrayList circulars = new ArrayList();
                    for (int i = 0; i < circularArray.length(); i++) {
                        JSONObject circularJson = circularArray.getJSONObject(i);
                        int teacherId = pageListFragment.teacherId;
                        Circular circular = new Circular(teacherId, circularJson);
                        circulars.add(circular);
                    }
                    if (circulars.size() > 0) {
                        new SyncTask(this, 8, circulars).execute(new String[0]);
                    } else {
                        // With no circulars, no sync task runs, so the tabs are refreshed directly
                        // here.
                        PageListFragment.refreshTabs(pageListFragment);
                    }
                } catch (JSONException e) {
                    // A parse failure at any element discards the partial list and refreshes tabs,
                    // as in the empty case.
                    e.printStackTrace();
                    PageListFragment.refreshTabs(pageListFragment);
                }
                // Runs on every path, after the sync task is started or the tabs are refreshed.
                pageListFragment.listAdapter.notifyDataSetChanged();
                return;
            // Temperature records: isLoading is cleared first, so it is false even when parsing
            // fails.
            default:
                JSONObject temperatureResponse = (JSONObject) obj;
                Boolean notLoading = Boolean.FALSE;
                TemperatureRecordFragment temperatureRecordFragment = (TemperatureRecordFragment) this.target;
                temperatureRecordFragment.isLoading = notLoading;
                JSONObject processedRecords = temperatureRecordFragment.jsonHelper.process(temperatureResponse);
                processedRecords.toString();
                try {
                    if (processedRecords.getString("ReturnResult").equals("Y")) {
                        // A missing Result array throws before WaiveEndDate is read, and control
                        // falls through to updateHeaders.
                        JSONArray records = processedRecords.getJSONObject("Result").getJSONArray("Result");
                        JSONObject recordResult = processedRecords.getJSONObject("Result");
                        // Without WaiveEndDate, filterDate keeps whatever value it already had,
                        // and that value then decides the preference below.
                        if (recordResult.has("WaiveEndDate")) {
                            temperatureRecordFragment.filterDate = recordResult.getString("WaiveEndDate");
                        }
                        SharedPreferences sharedPreferences = temperatureRecordFragment.app.getSharedPreferences("MyPrefsFile", 0);
                        String waiveEndDate = temperatureRecordFragment.filterDate;
                        // A null or empty filterDate stores isRATWaiveUser false, and anything
                        // else stores true; commit writes synchronously.
                        if (waiveEndDate == null || waiveEndDate.equals("")) {
                            sharedPreferences.edit().putBoolean("isRATWaiveUser", false).commit();
                        } else {
                            sharedPreferences.edit().putBoolean("isRATWaiveUser", true).commit();
                        }
                        ResponseParser responseParser = temperatureRecordFragment.imageUtils;
                        int recordTeacherId = temperatureRecordFragment.teacherId;
                        Boolean hasBodyTemperature = temperatureRecordFragment.hasBodyTemperature;
                        Boolean hasMacauHealthCode = temperatureRecordFragment.hasMacauHealthCode;
                        Boolean hasRapidAntigenTests = temperatureRecordFragment.hasRapidAntigenTests;
                        responseParser.getClass();
                        // The parsed records and the three feature flags go to a background task
                        // with this object as callback. A non-Y result skips this and updates
                        // headers instead.
                        new app.asynctask.BackgroundTask(this, ResponseParser.parseTemperatureRecords(records, recordTeacherId, hasBodyTemperature, hasMacauHealthCode, hasRapidAntigenTests)).execute(new String[0]);
                        return;
                    }
                    TemperatureRecordFragment.updateHeaders(temperatureRecordFragment);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TemperatureRecordFragment.updateHeaders(temperatureRecordFragment);
                }
                return;
        }
    }

    /**
     * Marks the request as GET and hands the builder the string held in the client config's second
     * slot.
     */
    public void prepareGetRequest(http.HttpRequest httpRequest) {
        TaggedHolder holder = ((client.ClientState) ((RequestHolder) this.target).client).config;
        com.facebook.imagepipeline.nativecode.b_2.w(httpRequest, "GET");
        com.facebook.imagepipeline.nativecode.b_2.j(httpRequest.builder, (String) holder.second);
    }

    /**
     * A successful task passes its string value to the manager's consumer and yields TRUE. A
     * failed one yields FALSE without calling the consumer.
     */
    @Override
    public Object handleResult(tasks.Task task) {
        AppDataManager appDataManager = (AppDataManager) this.target;
        appDataManager.getClass();
        if (task.isSuccessful()) {
            ((consumer.StringConsumer) appDataManager.consumer).accept(((StringResult) task.getResult()).value);
            return Boolean.valueOf(true);
        }
        task.getException();
        return Boolean.valueOf(false);
    }

    /**
     * Resets the current upload to state 0 and redraws the list, but only when an adapter exists
     * and uploads is non-empty. Like onStart, it then advances currentIndex and requests the next
     * upload.
     */
    @Override
    public void onStop() {
        DC2AlbumUploadActivity uploadActivity = (DC2AlbumUploadActivity) this.target;
        if (uploadActivity.photoAdapter != null && uploadActivity.uploads.size() > 0) {
            ((ImageUploader) uploadActivity.uploads.get(uploadActivity.currentIndex)).state = 0;
            MultiTypeAdapter multiTypeAdapter = uploadActivity.photoAdapter;
            multiTypeAdapter.items = uploadActivity.uploads;
            multiTypeAdapter.notifyDataSetChanged();
            uploadActivity.photoAdapter.notifyDataSetChanged();
        }
        uploadActivity.currentIndex++;
        ArrayList uploadItems = uploadActivity.uploads;
        if (uploadItems != null && !uploadItems.isEmpty()) {
            uploadActivity.uploadItem(uploadActivity.currentIndex);
        }
    }

    /**
     * Only the message is null-checked.
     */
    public void logFailure(String message, Exception exception) {
        String parameterName = "message";
        checks.ParamChecks.requireNonNull(message, parameterName);
    }

    @Override
    public void onMenuOpened(menu.MenuModel menuModel) {
    }

    public void popBackStack() {
        ((androidx.fragment.app.v_2) this.target).d.M();
    }

    /**
     * Keeps the insets only when the bar fits system windows, and null otherwise. A change updates
     * g, sets willNotDraw when u is null or the top inset is not positive, and requests layout.
     * The insets are returned unchanged.
     */
    @Override
    public core.WindowInsetsState onApplyWindowInsets(View view, core.WindowInsetsState insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        appBarLayout.getClass();
        WeakHashMap weakHashMap = ViewHelper.cache;
        core.WindowInsetsState appliedInsets = null;
        if (appBarLayout.getFitsSystemWindows()) {
            appliedInsets = insets;
        }
        if (!Objects.equals(appBarLayout.g, appliedInsets)) {
            appBarLayout.g = appliedInsets;
            appBarLayout.setWillNotDraw((appBarLayout.u == null || appBarLayout.getTopInset() <= 0) || false);
            appBarLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Acts only in photo edit mode: it redraws row i, shows emptyLayout and writes the selection
     * count into the title. The count is 0 if the adapter is null; four selected photos format the
     * resource string with "4".
     */
    public void updateSelectionCount(int i) {
        DC2EditAlbumActivity editAlbumActivity = (DC2EditAlbumActivity) this.target;
        if (editAlbumActivity.isPhotoEditMode) {
            editAlbumActivity.photoAdapter.notifyItemChanged(i);
            ArrayList selectedItems = new ArrayList();
            PhotoGridAdapter photoGridAdapter = editAlbumActivity.photoAdapter;
            if (photoGridAdapter != null) {
                selectedItems = photoGridAdapter.selectedPhotos;
            }
            editAlbumActivity.emptyLayout.setVisibility(0);
            editAlbumActivity.title.setText(String.format(editAlbumActivity.getResources().getString(2131886386), new Object[]{String.valueOf(selectedItems.size())}));
        }
    }

    /**
     * Once newPhotos reaches pendingCount, posts SwitchRunnable kind 28 after 500 ms. The check is
     * for equality, so additions past that count post nothing more.
     */
    public void addItem(ImageUploader imageUploader) {
        DCEditAddAlbumActivity editAddAlbumActivity = (DCEditAddAlbumActivity) this.target;
        editAddAlbumActivity.newPhotos.add(imageUploader);
        if (editAddAlbumActivity.pendingCount == editAddAlbumActivity.newPhotos.size()) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new SwitchRunnable(28, editAddAlbumActivity), 500);
        }
    }

    public TaggedCallback(EditText editText) {
        this.kind = 13;
        this.target = new TaggedHolder(editText, 18, null);
    }

    /**
     * Only the UUID is kept; the int and the byte array are not stored.
     */
    public TaggedCallback(UUID uuid, int i, byte[] bytes) {
        this.kind = 17;
        this.target = uuid;
    }
}
