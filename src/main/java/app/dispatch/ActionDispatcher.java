/*
 * Routes callbacks from lists, network requests, background tasks, a search field and a header
 * image loader to one of several screens held in target. onTaskFinished and onJsonResponse pick a
 * screen by the integer kind. The other callbacks each assume one fixed target type. Callbacks
 * that use target cast it without a check, so a dispatcher must be built with the object type its
 * callbacks expect, or a ClassCastException follows at call time. onResponse, onErrorResponse,
 * onQueryTextChange and setImages only forward to onJsonResponse, onTaskFinished, onQueryFilter
 * and addUrls.
 */
package app.dispatch;

import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.JsonWriter;
import android.view.View;

import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import app.appkey.HeaderView;
import app.appkey.SyncTask;
import app.calendar2.DateListFragment;
import app.database.AppSettings;
import app.ekey.EKeyListFragment;
import app.main.fragments.SurveyWebFragment;
import app.mediapicker.ObjectHolder;
import app.model.Album;
import app.model.ChatTarget;
import app.model.Notice;
import app.model.ParcelableLesson;
import app.model.PhotoList;
import app.notice.PushMessageFragment;
import app.notice2.NoticeListFragment;
import app.temperature.ApplyTemperatureFragment;
import app.groupmessage.ChatIndexListener;
import app.groupmessage.GroupPickerFragment;
import app.groupmessage.MuteDialogFragment;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import androidx.appcompat.widget.SearchView;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;














import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionDispatcher
        implements GroupedListAdapter, ChatIndexListener, m_2, Observer, HeaderView, n_2, SelectionListener, SearchView.OnQueryTextListener {

    /**
     * Picks the branch in onTaskFinished and onJsonResponse; any value not matched by a case there
     * falls to that method's default branch, and all other callbacks ignore it.
     */
    public final int kind;

    /**
     * The screen or list the callbacks act on; its required type depends on which callback fires
     * and, for the two kind-switched methods, on kind.
     */
    public final Object target;


    /**
     * Stores both values as given; nothing ties kind to the type of target, so a mismatch surfaces
     * only when a callback casts target.
     */
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public List getEntriesForId(long headerId) {
        // A non-negative header id returns target itself as the entry list, so target must be a
        // List here; a negative id yields an immutable empty list.
        return headerId >= 0 ? (List) target : Collections.emptyList();
    }

    @Override
    public int findPositionForId(long groupId) {
        // Only negative ids map to a position: groupId -1 gives 0, while groupId 5 gives -1.
        return groupId < 0 ? 0 : -1;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public void onScrolled(int position, float progress) {
    }

    @Override
    public void onIndexChanged(int indexToRemove) {
        // indexToRemove must lie in 0..size-1 or remove throws IndexOutOfBoundsException; e.g.
        // with one selected entry, removing index 0 leaves size 0 and the recycler view is set to
        // GONE.
        AlbumPickerFragment fragment = (AlbumPickerFragment) target;
        fragment.q_targetListSelected.remove(indexToRemove);
        fragment.q_selectedTarget_adapter.notifyDataSetChanged();
        if (fragment.q_targetListSelected.size() > 0) {
            fragment._selectedTarget_recyclerView.setVisibility(View.VISIBLE);
        } else {
            fragment._selectedTarget_recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(String inputText) {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Rebuilds groupedMembers from filteredGroups, keeping members whose Chinese or English name
     * contains the query, ignoring case; if groupNames is null nothing is filtered or refreshed.
     */
    public boolean onQueryFilter(String query) {
        GroupPickerFragment fragment = (GroupPickerFragment) this.target;
        String lowerCase = query.toLowerCase();
        if (fragment.groupNames != null) {
            // Every group is expanded so matches inside collapsed groups become visible.
            for (int i = 0; i < fragment.groupNames.size(); i++) {
                fragment.listView.expandGroup(i);
            }
            // Cleared first so members kept by an earlier query do not linger.
            fragment.groupedMembers.clear();
            for (Map.Entry<String, ArrayList<ChatTarget>> entry : ((Map<String, ArrayList<ChatTarget>>) fragment.filteredGroups).entrySet()) {
                String key = entry.getKey();
                ArrayList<ChatTarget> people = (ArrayList<ChatTarget>) fragment.filteredGroups.get(key);
                // Each key gets a fresh list even when nothing matches, so every group header
                // stays with an empty member list.
                fragment.groupedMembers.put(key, new ArrayList<>());
                Iterator<ChatTarget> it = people.iterator();
                while (it.hasNext()) {
                    ChatTarget p = it.next();
                    // Both sides are lowercased in the default locale; e.g. query "Li" becomes
                    // "li" and matches an English name "Alice".
                    if (p.userNameCh.toLowerCase().contains(lowerCase) || p.userNameEn.toLowerCase().contains(lowerCase)) {
                        ((ArrayList) fragment.groupedMembers.get(key)).add(p);
                    }
                }
            }
            fragment.listAdapter.notifyDataSetChanged();
        }
        // Returning true tells the SearchView the text change was handled by this listener.
        return true;
    }

    /**
     * Shared by task completion and by onErrorResponse, so success and failure end in the same
     * screen update for a given kind; any kind other than 2, 3, 13 or 16 treats target as the
     * temperature screen.
     */
    public void onTaskFinished(o_2 res) {
        switch (this.kind) {
            case 2:
                DC2EditAlbumActivity.showConfirmDialog((DC2EditAlbumActivity) target);
                return;
            case 3:
                EditHighlightFragment.showConfirmDialog((EditHighlightFragment) target);
                return;
            case 13:
                Objects.toString(res);
                EKeyListFragment keyFragment = (EKeyListFragment) target;
                // The pending flag is cleared before the key type dialog is shown.
                keyFragment.pendingChoice = false;
                EKeyListFragment.showKeyTypeDialog(keyFragment);
                return;
            case 16:
                DateListFragment frag = (DateListFragment) target;
                // The refresh spinner is stopped before the saved scroll position is restored.
                frag.refreshLayout.setRefreshing(false);
                DateListFragment.restoreScroll(frag);
                return;
            default:
                ((ApplyTemperatureFragment) target).updateSaveButton();
                return;
        }
    }

    /**
     * Every branch casts response to JSONObject; kinds 18, 20 and 22 have their own branches, and
     * any other kind treats target as the mute dialog.
     */
    public void onJsonResponse(Object response) {
        Object obj;
        Object obj3;
        switch (this.kind) {
            case 18:
                JSONObject jObj = (JSONObject) response;
                SurveyWebFragment fragment = (SurveyWebFragment) target;
                JSONObject responseObj = fragment.apiClient.parseResponse(jObj);
                responseObj.toString();
                ArrayList tags = MyApplication.tags;
                try {
                    // A missing "Result" object or "signUrl" key throws JSONException, which
                    // leaves fragment.url as it was and loads nothing; otherwise the URL gets
                    // "&parLang=" plus the value from e_2.F() appended, so a signUrl ending "?a=1"
                    // becomes "?a=1&parLang=" followed by that value.
                    String signUrl = responseObj.getJSONObject("Result").getString("signUrl");
                    fragment.url = signUrl + "&parLang=" + com.bumptech.glide.e_2.F();
                    String tempUrl = fragment.url;
                    if (tempUrl != null) {
                        fragment.webView.loadUrl(tempUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 20:
                JSONObject jObj2 = (JSONObject) response;
                ObjectHolder fragment2 = (ObjectHolder) target;
                try {
                    if (jObj2.has("ReturnResult")) {
                        if (jObj2.getString("ReturnResult").equals("Y")) {
                            obj3 = fragment2.primary;
                        } else {
                            obj3 = fragment2.primary;
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    obj = fragment2.primary;
                    e2.getMessage();
                }
                return;
            case 22:
                JSONObject jObj3 = (JSONObject) response;
                NoticeListFragment fragment3 = (NoticeListFragment) target;
                JSONArray reslultArray = new JSONArray();
                try {
                    JSONObject responseObj2 = fragment3.apiHelper.parseResponse(jObj3);
                    responseObj2.toString();
                    JSONArray reslultArray2 = responseObj2.getJSONObject("Result").getJSONArray("eNoticeS");
                    reslultArray2.length();
                    // The per-teacher bilingual display setting is read once and passed to each
                    // Notice built from the "eNoticeS" array.
                    String bilign = new AppSettings(fragment3.app).getSetting(fragment3.teacherId, "NoticeBilingualDisplay");
                    ArrayList values = new ArrayList();
                    for (int i = 0; i < reslultArray2.length(); i++) {
                        values.add(new Notice(reslultArray2.getJSONObject(i), bilign, fragment3.teacherId));
                    }
                    // Parsed notices go to a SyncTask built with this dispatcher and kind 9; an
                    // empty array, like a parse failure, leads instead to refreshFromParent.
                    if (values.size() > 0) {
                        new SyncTask(this, 9, (List<Notice>) values).execute(new String[0]);
                    } else {
                        NoticeListFragment.refreshFromParent(fragment3);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    NoticeListFragment.refreshFromParent(fragment3);
                }
                // Runs on every path of this branch, including after a JSONException.
                fragment3.adapter.notifyDataSetChanged();
                return;
            default:
                JSONObject jObj4 = (JSONObject) response;
                MuteDialogFragment fragment4 = (MuteDialogFragment) target;
                jObj4.toString();
                try {
                    // A MethodResult of 1 reloads the mute time first; every path, including a
                    // missing or non-integer MethodResult, ends in the same P0(false, false) call.
                    if (jObj4.getInt("MethodResult") == 1) {
                        var muteListener = fragment4.listener;
                        muteListener.loadMuteTime();
                        fragment4.P0(false, false);
                        return;
                    }
                    fragment4.P0(false, false);
                    return;
                } catch (JSONException e4) {
                    fragment4.P0(false, false);
                    e4.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Looks up the album by the teacher id and the code passed as mediaClock, then gathers its
     * photos for a batch download screen.
     */
    @Override
    public void onPositionChanged(int mediaClock) {
        DC2AlbumListFragment fragment = (DC2AlbumListFragment) target;
        Album albumById = fragment.dbHelper.getAlbumByCode(fragment.teacherInfo.id, mediaClock);
        ArrayList<String> picArray = new ArrayList<>();
        ArrayList<ParcelableLesson> myAlbums = fragment.dbHelper.getPhotosInAlbum(albumById.id);
        if (myAlbums.size() > 0) {
            Intent downLoadIntent = new Intent(fragment.R(), BatchDownloadActivity.class);
            ArrayList downloadUrl = new ArrayList();
            ArrayList titleArray = new ArrayList();
            ArrayList releaseIds = new ArrayList();
            // downloadUrl, titleArray and releaseIds grow together, so index i in each list
            // describes the same photo.
            for (int i = 0; i < myAlbums.size(); i++) {
                ParcelableLesson album = myAlbums.get(i);
                // An empty title makes the name the download path and always adds it, duplicates
                // included; a non-empty title is added only once, so two photos titled "a.jpg"
                // yield one URL.
                int photoId = album.title.length();
                int releaseId = album.idB;
                String photoUrl = album.teacher;
                if (photoId == 0) {
                    downloadUrl.add(fragment.appInfo.baseUrl + album.name);
                    titleArray.add(photoUrl);
                    releaseIds.add(String.valueOf(releaseId));
                } else if (!downloadUrl.contains(fragment.appInfo.baseUrl + album.title)) {
                    downloadUrl.add(fragment.appInfo.baseUrl + album.title);
                    titleArray.add(photoUrl);
                    releaseIds.add(String.valueOf(releaseId));
                }
            }
            StringBuilder sb = new StringBuilder();
            Iterator it = titleArray.iterator();
            while (it.hasNext()) {
                sb.append((String) it.next());
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            // Joins the release ids with ", ", e.g. ids 4 and 7 give "4, 7"; the string only feeds
            // the emptiness check below.
            StringBuilder sb2 = new StringBuilder();
            Iterator it2 = releaseIds.iterator();
            while (it2.hasNext()) {
                sb2.append((String) it2.next());
                if (it2.hasNext()) {
                    sb2.append(", ");
                }
            }

            String releaseIdStr = sb2.toString();
            String sessionId = MyApplication.getSessionId(fragment.accountId, fragment.app);
            // The activity also needs a non-empty session id and base URL; if either is empty the
            // method returns without starting anything.
            if (!releaseIdStr.isEmpty() && !sessionId.isEmpty() && !fragment.appInfo.baseUrl.isEmpty()) {
                downLoadIntent.putExtra("schoolUrlString", fragment.appInfo.baseUrl);
                downLoadIntent.putStringArrayListExtra("downloadUrlString", downloadUrl);
                downLoadIntent.putStringArrayListExtra("titleArray", titleArray);
                downLoadIntent.putExtra("sessionID", sessionId);
                // Request code 1001 lets the fragment tell this result apart in its activity
                // result handling.
                fragment.startActivityForResult(downLoadIntent, 1001, null);
            }
        }
    }

    @Override
    public void onItemPositionSelected(int position) {
    }

    @Override
    public void onChanged(Object produced) {
        PhotoList value = (PhotoList) produced;
        HighlightListFragment fragment = (HighlightListFragment) target;
    }

    @Override
    public void onItemSelected(Album currentImage) {
        DC2AlbumListFragment frag = (DC2AlbumListFragment) target;
        // Passes the account, teacher, local album id and server album id with type 3, and starts
        // with request code 1.
        Intent intent = new Intent(frag.R(), DC2AlbumActivity.class);
        Bundle albumData = new Bundle();
        albumData.putInt("AppAccountID", frag.accountId);
        albumData.putInt("AppTeacherID", frag.teacherId);
        albumData.putInt("AppAlbumID", currentImage.id);
        albumData.putInt("AlbumID", currentImage.albumId);
        albumData.putInt("type", 3);
        intent.putExtras(albumData);
        frag.startActivityForResult(intent, 1, null);
    }

    /**
     * Both URLs go to the same headerImage with the fragment's syncManager, previewUrl last.
     */
    public void addUrls(String url, String previewUrl) {
        PushMessageFragment frag = (PushMessageFragment) this.target;
        frag.headerImage.setImageUrl(url, frag.syncManager);
        frag.headerImage.setImageUrl(previewUrl, frag.syncManager);
    }

    @Override
    public void onTabSelected(int scrollIndicator) {
    }


    // Volley, the search field and the header loader call these names.
    @Override
    public void onResponse(Object response) {
        onJsonResponse(response);
    }

    @Override
    public void onErrorResponse(o_2 error) {
        // Errors reuse the completion handler, so the screen chosen by kind reacts identically to
        // success and failure.
        onTaskFinished(error);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return onQueryFilter(newText);
    }

    @Override
    public void setImages(String bannerUrl, String badgeUrl) {
        // The banner URL is passed as url and the badge URL as previewUrl.
        addUrls(bannerUrl, badgeUrl);
    }

    @Override
    public void showError() {
        // A failed header load keeps the default header.
    }
}
