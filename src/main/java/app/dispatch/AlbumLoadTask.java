/*
 * Runs one of two jobs, chosen by the constructor through taskType, and splits each across
 * AsyncTask's worker and UI threads. The file job copies an open input stream into a new cache
 * file on the worker thread and returns its path. On the UI thread it decodes that file into an
 * ImageUploader for the callback. The sticker job turns a server reply into FileItems and a
 * group-thumbnail map on the worker thread. On the UI thread it groups those items into
 * ChatFragment's static cache and rebuilds the fragment's sticker strip and attachment grid. The
 * five final fields carry each job's inputs and in-place outputs between the two phases, which
 * AsyncTask runs in order.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.TaggedCallback;
import app.compat.DeviceCompat;
import app.model.FileItem;
import app.model.ImageUploader;
import app.groupmessage.GroupMessageApi;
import app.groupmessage.ChatFragment;
import app.groupmessage.PhotoAdapter;

import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.imaging.ErrorListener;

// Type 0 copies a picked file into the cache and adds it to an album; type 1 loads the sticker list
public final class AlbumLoadTask extends AsyncTask {
    /**
     * Set only by the constructors: 0 for the file-copy job, 1 for the sticker job; both phases
     * send every non-zero value down the sticker branch.
     */
    public final int taskType;
    /**
     * Where results go: a DCEditAddAlbumActivity for the file job, a GroupMessageApi for the
     * sticker job.
     */
    public final Object target;
    /**
     * File job: the FileInputStream to copy, which doInBackground always closes; sticker job: the
     * server's JSON reply.
     */
    public final Object input;
    /**
     * File job: the caption handed to ImageUploader; sticker job: a LinkedHashMap from group ID to
     * thumbnail path, filled during doInBackground.
     */
    public final Serializable extra;
    /**
     * File job: the TaggedCallback that receives the uploader; sticker job: the ArrayList that
     * collects every parsed FileItem.
     */
    public final Object owner;

    /**
     * Builds the sticker job; thumbImages and items are stored by reference and filled in place,
     * so the caller's own map and list grow as parsing runs.
     */
    public AlbumLoadTask(GroupMessageApi groupMessageApi, JSONObject result, LinkedHashMap thumbImages, ArrayList items) {
        taskType = 1;
        this.target = groupMessageApi;
        this.input = result;
        this.extra = thumbImages;
        this.owner = items;
    }

    /**
     * Worker-thread half: the file job returns the cache file path, or null on any I/O failure;
     * the sticker job returns Boolean.TRUE or FALSE.
     */
    @Override
    public final Object doInBackground(Object[] voids) {
        int i = taskType;
        int i2 = 0;
        Object obj = input;
        switch (i) {
            case 0: {
                DCEditAddAlbumActivity dCEditAddAlbumActivity = (DCEditAddAlbumActivity) target;
                FileInputStream fileInputStream = (FileInputStream) obj;
                // execute must be given the source path as its first argument; the path's text is
                // the temp-file prefix and its extension forms the suffix.
                String filePath = (String) voids[0];
                String absolutePath = null;
                try {
                    StringBuilder stringBuilder = new StringBuilder(".");
                    int i4 = DCEditAddAlbumActivity.defaultValue;
                    dCEditAddAlbumActivity.getClass();
                    String extension;
                    // Example: for "IMG_1.jpg" lastIndexOf gives 5, the extension is "jpg" and the
                    // suffix ".jpg"; a path with no dot gives the bare suffix ".".
                    int lastIndexOf = filePath.lastIndexOf(".");
                    if (lastIndexOf >= 0) {
                        extension = filePath.substring(lastIndexOf + 1);
                    } else {
                        extension = "";
                    }
                    // createTempFile inserts a generated part between prefix and suffix, so
                    // picking the same file twice yields two separate cache files.
                    File createTempFile = File.createTempFile(filePath, stringBuilder.append(extension).toString(), dCEditAddAlbumActivity.getCacheDir());
                    FileOutputStream out = new FileOutputStream(createTempFile);
                    // The output is closed in its own finally so the file handle is released even
                    // when the copy throws; the input is closed separately below.
                    try {
                        DeviceCompat.copyStream(fileInputStream, out);
                    } finally {
                        out.close();
                    }
                    // The path is set only after a complete copy; an IOException leaves it null,
                    // and onPostExecute then does nothing.
                    absolutePath = createTempFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The input stream is closed on success and failure alike, since this task
                    // takes over that stream.
                    try {
                        fileInputStream.close();
                    } catch (IOException e22) {
                        e22.printStackTrace();
                    }
                }
                return absolutePath;
            }
            default: {
                JSONArray jSONArray;
                try {
                    // A missing or non-array MethodResult ends the job with FALSE before any item
                    // is added.
                    jSONArray = ((JSONObject) obj).getJSONArray("MethodResult");
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    return Boolean.FALSE;
                }
                try {
                    int length = jSONArray.length();
                    ArrayList arrayList = (ArrayList) this.owner;
                    while (i2 < length) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i2);
                        // Every entry needs StickerID, StickerGroupID, FilePath and IsThumbNail; a
                        // missing key throws and returns FALSE, leaving the items added so far in
                        // the list.
                        int stickerId = jSONObject.getInt("StickerID");
                        int groupId = jSONObject.getInt("StickerGroupID");
                        String string = jSONObject.getString("FilePath");
                        // Any non-zero IsThumbNail records this path as the group's thumbnail; a
                        // later thumbnail in the same group replaces the value but keeps the key's
                        // original position.
                        if (jSONObject.getInt("IsThumbNail") != 0) {
                            ((LinkedHashMap) this.extra).put(groupId, string);
                        }
                        // FileItem fields are reused: sequence holds the sticker ID and size holds
                        // the group ID that onPostExecute matches on; fileName gets the full URL
                        // and fileUrl the raw path.
                        FileItem fileItem = new FileItem();
                        fileItem.sequence = stickerId;
                        fileItem.size = groupId;
                        fileItem.fileName = "https://media-server.example" + string;
                        fileItem.fileUrl = string;
                        arrayList.add(fileItem);
                        i2++;
                    }
                    arrayList.toString();
                    return Boolean.TRUE;
                } catch (JSONException jSONException2) {
                    jSONException2.printStackTrace();
                    return Boolean.FALSE;
                }
            }
        }
    }

    /**
     * UI-thread half, given doInBackground's result; it reads the same fields the worker thread
     * filled.
     */
    @Override
    public final void onPostExecute(Object object) {
        int i = taskType;
        Object obj = target;
        Object obj2 = this.extra;
        Object obj3 = this.owner;
        switch (i) {
            case 0: {
                String str = (String) object;
                super.onPostExecute(str);
                // Null means the copy failed, so nothing is decoded and the callback receives no
                // uploader.
                if (str != null) {
                    Bitmap bitmap = ErrorListener.decodeBitmap(str);
                    ErrorListener.prepareBitmap(bitmap);
                    new File(str).length();
                    Object pendingTasks = ImageUploader.pendingTasks;
                    DCEditAddAlbumActivity dCEditAddAlbumActivity = (DCEditAddAlbumActivity) obj;
                    int albumId = dCEditAddAlbumActivity.albumId;
                    int position = dCEditAddAlbumActivity.photos.size();
                    // The uploader combines the decoded bitmap, the activity's album ID and the
                    // caption, and the callback's addItem takes it over.
                    ImageUploader uploader = new ImageUploader(bitmap, albumId, (String) obj2, dCEditAddAlbumActivity, dCEditAddAlbumActivity);
                    ((TaggedCallback) obj3).addItem(uploader);
                }
                return;
            }
            default: {
                Boolean bool = (Boolean) object;
                super.onPostExecute(bool);
                GroupMessageApi groupMessageApi = (GroupMessageApi) obj;
                // On FALSE the fragment's views are left as they were.
                if (bool.booleanValue()) {
                    LinkedHashMap tmpThumbImages = new LinkedHashMap();
                    LinkedHashMap thumbImages = (LinkedHashMap) obj2;
                    // Rebuilds the thumbnail map with keys from size down to 1, so 3 thumbnails
                    // are inserted as keys 3, 2, 1. Keys are looked up by number rather than read
                    // from the map, so group IDs outside 1..size are dropped and a number with no
                    // entry maps to null.
                    for (int index = thumbImages.size() - 1; index >= 0; index--) {
                        int key = index + 1;
                        tmpThumbImages.put(key, (String) thumbImages.get(key));
                    }
                    ChatFragment fragment = groupMessageApi.memberGroupList;
                    fragment.getClass();
                    Set keys = tmpThumbImages.keySet();
                    ArrayList arrayList2 = new ArrayList(keys);
                    // For each key in that descending order, gathers the FileItems whose size
                    // (group ID) equals it and stores them in the static cache under that key;
                    // other keys already in the cache stay.
                    for (i = 0; i < arrayList2.size(); i++) {
                        Integer currentGroupID = (Integer) arrayList2.get(i);
                        int intValue = currentGroupID.intValue();
                        ArrayList arrayList3 = new ArrayList();
                        int i3 = 0;
                        while (i3 < ((ArrayList) obj3).size()) {
                            if (((FileItem) ((ArrayList) obj3).get(i3)).size == intValue) {
                                arrayList3.add((FileItem) ((ArrayList) obj3).get(i3));
                            }
                            i3++;
                        }
                        ChatFragment.groupMessageCache.put(currentGroupID, arrayList3);
                    }
                    LinkedHashMap groupMessageCache = ChatFragment.groupMessageCache;
                    // attachmentItems becomes the cached list whose key equals the cache size; a
                    // cache holding groups 1 to 3 gives group 3's items.
                    fragment.attachmentItems = (ArrayList) groupMessageCache.get(groupMessageCache.size());
                    // The sticker strip is shown (0 is VISIBLE) only with more than one group
                    // thumbnail; with one or none it is set GONE (8).
                    if (tmpThumbImages.size() > 1) {
                        fragment.stickerRecycler.setVisibility(0);
                        Context context = fragment.T();
                        PhotoAdapter photoAdapter = new PhotoAdapter();
                        photoAdapter.reload = true;
                        photoAdapter.lastUrl = "";
                        photoAdapter.checkedStates = new HashMap<>();
                        photoAdapter.urls = tmpThumbImages;
                        photoAdapter.context = context;
                        // selectedPosition and the single checked entry both use the highest key,
                        // so the last group starts selected.
                        photoAdapter.selectedPosition = tmpThumbImages.size();
                        fragment.stickerPack = photoAdapter;
                        fragment.stickerRecycler.setAdapter(photoAdapter);
                        fragment.stickerRecycler.setLayoutManager(new LinearLayoutManager(0));
                        PhotoAdapter stickerPack = fragment.stickerPack;
                        stickerPack.fragment = fragment;
                        // The checked-state map is replaced so only the key equal to the cache
                        // size is marked; notifyDataSetChanged then redraws the strip.
                        int size = ChatFragment.groupMessageCache.size();
                        (stickerPack.checkedStates = new HashMap<>()).put(size, Boolean.TRUE);
                        stickerPack.notifyDataSetChanged();
                        fragment.updateStickerPreview();
                    } else {
                        fragment.stickerRecycler.setVisibility(8);
                    }
                    // The attachment grid is rebuilt only when the selected group has items; with
                    // none, the previous adapter and layout manager stay.
                    if (fragment.attachmentItems.size() > 0) {
                        fragment.attachmentLayoutManager = new GridLayoutManager(4);
                        ArrayList stickers = fragment.attachmentItems;
                        MyApplication application = fragment.application;
                        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(2);
                        multiTypeAdapter.items = stickers;
                        multiTypeAdapter.extra = application;
                        fragment.attachmentAdapter = multiTypeAdapter;
                        fragment.attachmentRecycler.setLayoutManager(fragment.attachmentLayoutManager);
                        MultiTypeAdapter adapter = fragment.attachmentAdapter;
                        adapter.owner = fragment;
                        fragment.attachmentRecycler.setAdapter(adapter);
                    }
                } else {
                    groupMessageApi.memberGroupList.getClass();
                }
                return;
            }
        }
    }

    /**
     * Builds the file-copy job; execute must still supply the source path as its first argument.
     */
    public AlbumLoadTask(DCEditAddAlbumActivity activity, FileInputStream stream, ErrorListener bitmapHelper, String caption, TaggedCallback callback) {
        taskType = 0;
        this.target = activity;
        this.input = stream;
        this.extra = caption;
        this.owner = callback;
    }
}
