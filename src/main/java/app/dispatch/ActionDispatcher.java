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

import app.appkey.KeyCallback;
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

import network.Callback;
import network.ErrorCause;
import network.ErrorListener;

import calendarmodel.ProgressInfo;
import calendarformat.LabelProvider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.H;
import androidx.lifecycle.Observer;

import activityresult.FragmentResult;
import activityresult.ResultListener;

import subtitle.SampleConsumer;
import subtitle.SubtitleOutput;
import subtitle.SubtitleParser;
import subtitle.SubtitleResult;

import widget.TransportCallback;
import widget.ValueProvider;

import mediautil.Assertions;
import mediautil.ByteReader;
import mediautil.ParseCallback;
import mediautil.Util;

import webvtt.CueBuilder;
import webvtt.WebvttParser;

import cue.Cue;
import cue.CueSettings;

import charsets.CharsetHolder;

import transportmodel.RequestPayload;
import transportmodel.ResponseParser;

import jsonencoding.EncoderConfig;
import jsonencoding.JsonEncoder;

import encoding.TransportException;

import transportbackend.TransportContext;
import transportbackend.TransportRequest;

import transport.HttpResult;

import audio.AudioConfig;
import audio.AudioAttributesApi29;
import audio.AudioAttributesApi32;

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

/**
 * One class serves many callback interfaces. Methods with a switch branch on kind, and each method
 * casts target to the type it expects. A dispatcher built with the wrong target for the callback
 * it receives fails with ClassCastException.
 */
public class ActionDispatcher
        implements GroupedListAdapter, ChatIndexListener, ErrorListener, Observer, LabelProvider, KeyCallback, ResultListener, SubtitleParser, Callback, ValueProvider, SampleConsumer, TransportCallback {

    public final int kind;

    public final Object target;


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
        // A negative header id gives an empty list. Any other id requires target to be a List.
        return headerId >= 0 ? (List) target : Collections.emptyList();
    }

    @Override
    public int findPositionForId(long groupId) {
        // Returns 0 for a negative id and -1 otherwise.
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
        AlbumPickerFragment fragment = (AlbumPickerFragment) target;
        fragment.targetListSelected.remove(indexToRemove);
        fragment.targetListAdapter.notifyDataSetChanged();
        // The selection strip is hidden once the last entry is removed.
        if (fragment.targetListSelected.size() > 0) {
            fragment.targetRecycler.setVisibility(View.VISIBLE);
        } else {
            fragment.targetRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(String inputText) {
    }

    @Override
    public void onRefresh() {
        ArrayList tags = MyApplication.tags;
    }

    @Override
    public CharSequence getDropdownLabel(ProgressInfo displayed) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        CharSequence[] labels = (CharSequence[]) target;
        int mediaClock = displayed.progress.index;
        // The progress index is 1-based: index 3 with value 42 yields labels[2] + " 42". Index 0
        // throws ArrayIndexOutOfBoundsException.
        return sb.append(labels[mediaClock - 1]).append(" ").append(String.valueOf(displayed.progress.value));
    }

    @Override
    public boolean onQueryFilter(String query) {
        ArrayList tags = MyApplication.tags;
        GroupPickerFragment fragment = (GroupPickerFragment) this.target;
        // Every group is expanded before filtering. groupedMembers is rebuilt from filteredGroups
        // on each call, and groups with no match stay as empty lists. When groupNames is null
        // nothing changes. The method always returns true.
        String lowerCase = query;
        if (fragment.groupNames != null) {
            for (int i = 0; i < fragment.groupNames.size(); i++) {
                fragment.listView.expandGroup(i);
            }
            fragment.groupedMembers.clear();
            for (Map.Entry<String, ArrayList<ChatTarget>> entry : fragment.filteredGroups.entrySet()) {
                String key = entry.getKey();
                ArrayList<ChatTarget> people = fragment.filteredGroups.get(key);
                fragment.groupedMembers.put(key, new ArrayList<>());
                Iterator<ChatTarget> it = people.iterator();
                while (it.hasNext()) {
                    ChatTarget p = it.next();
                    if (p.userNameCh.toLowerCase().contains(lowerCase) || p.userNameEn.toLowerCase().contains(lowerCase)) {
                        fragment.groupedMembers.get(key).add(p);
                    }
                }
            }
            fragment.listAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onTaskFinished(ErrorCause res) {
        // Any kind not listed falls to the default branch, which requires an
        // ApplyTemperatureFragment target.
        switch (this.kind) {
            case 2:
                DC2EditAlbumActivity.showConfirmDialog((DC2EditAlbumActivity) target);
                return;
            case 3:
                EditHighlightFragment.showConfirmDialog((EditHighlightFragment) target);
                return;
            case 13:
                Objects.toString(res);
                ArrayList tags = MyApplication.tags;
                EKeyListFragment keyFragment = (EKeyListFragment) target;
                // pendingChoice is cleared before the key type dialog is shown.
                keyFragment.pendingChoice = false;
                EKeyListFragment.showKeyTypeDialog(keyFragment);
                return;
            case 16:
                DateListFragment frag = (DateListFragment) target;
                frag.refreshLayout.setRefreshing(false);
                DateListFragment.restoreScroll(frag);
                return;
            default:
                ((ApplyTemperatureFragment) target).updateSaveButton();
                return;
        }
    }

    @Override
    public void onJsonResponse(Object response) {
        Object obj;
        Object obj3;
        // Kinds 18, 20 and 22 are handled explicitly. Every other kind must carry a
        // MuteDialogFragment.
        switch (this.kind) {
            case 18:
                JSONObject jObj = (JSONObject) response;
                SurveyWebFragment fragment = (SurveyWebFragment) target;
                JSONObject responseObj = fragment.apiClient.parseResponse(jObj);
                responseObj.toString();
                ArrayList tags = MyApplication.tags;
                try {
                    String signUrl = responseObj.getJSONObject("Result").getString("signUrl");
                    // "&parLang=" is appended directly, so signUrl must already contain a query
                    // string.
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
                    ArrayList tags3 = MyApplication.tags;
                }
                return;
            case 22:
                JSONObject jObj3 = (JSONObject) response;
                NoticeListFragment fragment3 = (NoticeListFragment) target;
                JSONArray reslultArray = new JSONArray();
                try {
                    JSONObject responseObj2 = fragment3.apiHelper.parseResponse(jObj3);
                    responseObj2.toString();
                    ArrayList tags4 = MyApplication.tags;
                    JSONArray reslultArray2 = responseObj2.getJSONObject("Result").getJSONArray("eNoticeS");
                    reslultArray2.length();
                    String bilign = new AppSettings(fragment3.app).getValue(fragment3.teacherId, "NoticeBilingualDisplay");
                    ArrayList values = new ArrayList();
                    for (int i = 0; i < reslultArray2.length(); i++) {
                        values.add(new Notice(reslultArray2.getJSONObject(i), bilign, fragment3.teacherId));
                    }
                    // With at least one notice, the SyncTask gets this dispatcher and 9. With
                    // none, or on a parse error, the list refreshes from its parent at once.
                    if (values.size() > 0) {
                        new SyncTask(this, 9, (List<Notice>) values).execute(new String[0]);
                    } else {
                        NoticeListFragment.refreshFromParent(fragment3);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    NoticeListFragment.refreshFromParent(fragment3);
                }
                // The adapter is notified on every path, even before a started SyncTask has
                // finished.
                fragment3.adapter.notifyDataSetChanged();
                return;
            default:
                JSONObject jObj4 = (JSONObject) response;
                MuteDialogFragment fragment4 = (MuteDialogFragment) target;
                jObj4.toString();
                ArrayList tags5 = MyApplication.tags;
                try {
                    // On MethodResult 1 the listener is told first. Every path, including a JSON
                    // error, ends with updateMuteState(false, false).
                    if (jObj4.getInt("MethodResult") == 1) {
                        MuteDialogFragment.MuteListener muteListener = fragment4.listener;
                        muteListener.onConfirmed();
                        fragment4.updateMuteState(false, false);
                        return;
                    }
                    fragment4.updateMuteState(false, false);
                    return;
                } catch (JSONException e4) {
                    fragment4.updateMuteState(false, false);
                    e4.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public void onPositionChanged(int mediaClock) {
        DC2AlbumListFragment fragment = (DC2AlbumListFragment) target;
        // mediaClock is used as the album id for the lookup.
        Album albumById = fragment.dbHelper.getAlbumById(fragment.teacherInfo.id, mediaClock);
        ArrayList<String> picArray = new ArrayList<>();
        ArrayList<ParcelableLesson> myAlbums = fragment.dbHelper.getPhotosForAlbum(albumById.id);
        if (myAlbums.size() > 0) {
            Intent downLoadIntent = new Intent(fragment.R(), BatchDownloadActivity.class);
            ArrayList downloadUrl = new ArrayList();
            ArrayList titleArray = new ArrayList();
            ArrayList releaseIds = new ArrayList();
            for (int i = 0; i < myAlbums.size(); i++) {
                ParcelableLesson album = myAlbums.get(i);
                int photoId = album.title.length();
                int releaseId = album.idB;
                String photoUrl = album.teacher;
                // Photos with an empty title are downloaded by name and always added. Titled
                // photos are added once per full URL, so two photos with the same title give one
                // entry. titleArray and releaseIds stay index-aligned with downloadUrl.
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
            StringBuilder sb2 = new StringBuilder();
            // Ids are joined with ", ", so ids 5 and 7 give "5, 7".
            Iterator it2 = releaseIds.iterator();
            while (it2.hasNext()) {
                sb2.append((String) it2.next());
                if (it2.hasNext()) {
                    sb2.append(", ");
                }
            }

            String releaseIdStr = sb2.toString();
            String sessionId = MyApplication.getSessionId(fragment.accountId, fragment.app);
            // The download screen starts only with a session id and a school URL, under request
            // code 1001.
            if (!releaseIdStr.isEmpty() && !sessionId.isEmpty() && !fragment.appInfo.baseUrl.isEmpty()) {
                downLoadIntent.putExtra("schoolUrlString", fragment.appInfo.baseUrl);
                downLoadIntent.putStringArrayListExtra("downloadUrlString", downloadUrl);
                downLoadIntent.putStringArrayListExtra("titleArray", titleArray);
                downLoadIntent.putExtra("sessionID", sessionId);
                fragment.startActivityForResult(downLoadIntent, 1001, null);
            }
        }
    }

    @Override
    public void onItemPositionSelected(int position) {
    }

    @Override
    public void onFragmentResult(Object result) {
        FragmentResult fragmentResult = (FragmentResult) result;
        FragmentManager manager = (FragmentManager) this.target;
        H launchedInfo = (H) manager.C.pollFirst();
        // An entry is taken even when its fragment can no longer be found. In that case the result
        // is dropped.
        if (launchedInfo != null) {
            String who = launchedInfo.a;
            Fragment fragment = manager.c.C(who);
            if (fragment != null) {
                fragment.onActivityResult(launchedInfo.b, fragmentResult.requestCode, fragmentResult.data);
            }
        }
    }

    @Override
    public void onChanged(Object produced) {
        PhotoList value = (PhotoList) produced;
        HighlightListFragment fragment = (HighlightListFragment) target;
    }

    @Override
    public long getSampleTimeUs(int index) {
        // Only index 0 is valid, and its time is always 0.
        Assertions.checkState(index == 0);
        return 0;
    }

    @Override
    public void onItemSelected(Album currentImage) {
        DC2AlbumListFragment frag = (DC2AlbumListFragment) target;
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

    @Override
    public void addUrls(String url, String previewUrl) {
        PushMessageFragment frag = (PushMessageFragment) this.target;
        // Both URLs go into the same view, the full URL first and the preview second.
        frag.headerImage.loadImage(url, frag.syncManager);
        frag.headerImage.loadImage(previewUrl, frag.syncManager);
    }

    @Override
    public void parseSubtitleSamples(byte[] data, int channels, int rate, SubtitleOutput workerThread, ParseCallback callback) {
        ByteReader inputReader = (ByteReader) target;
        // channels and rate act as an offset and a length: offset 4 with length 20 sets the limit
        // to 24, and reading then starts at byte 4.
        inputReader.reset(channels + rate, data);
        inputReader.setPosition(channels);
        ArrayList arrayList = new ArrayList();
        while (inputReader.bytesLeft() > 0) {
            int status = inputReader.bytesLeft();
            // Each top-level box starts with an 8-byte header, a size and then a type. The size
            // counts the header and must fit in what is left, so a size of 8 means an empty box.
            Assertions.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", status >= 8);
            int fileSize = inputReader.readInt();
            Assertions.checkArgument("Invalid Mp4Webvtt Top Level box size found.", fileSize >= 8 && fileSize <= status);
            // 0x76747463: a "vttc" cue box
            if (inputReader.readInt() == 1987343459) {
                int bytesOfCueData = fileSize - 8;
                CharSequence sampleText = null;
                CueSettings cueSettings = null;
                while (bytesOfCueData > 0) {
                    Assertions.checkArgument("Incomplete vtt cue box header found.", bytesOfCueData >= 8);
                    int boxSize = inputReader.readInt();
                    int boxType = inputReader.readInt();
                    bytesOfCueData -= 8;
                    int payloadLength = boxSize - 8;
                    // The child payload must be non-negative and lie inside the enclosing cue box.
                    // Otherwise reading would run into the next top-level box.
                    Assertions.checkArgument("Invalid vtt cue box size found.", payloadLength >= 0 && payloadLength <= bytesOfCueData);
                    int sdkInt = Util.SDK_INT;
                    // The text is decoded as UTF-8 from the current position before skipBytes
                    // advances past it, so these two steps must keep this order.
                    String cueText = new String(inputReader.data, inputReader.position, payloadLength, CharsetHolder.UTF_8);
                    inputReader.skipBytes(payloadLength);
                    bytesOfCueData -= payloadLength;
                    // 0x73747467 ("sttg") holds the cue settings, 0x7061796C ("payl") the cue text
                    if (boxType == 1937011815) {
                        CueBuilder cueBuilder2 = new CueBuilder();
                        WebvttParser.parseCueSettings(cueText, cueBuilder2);
                        cueSettings = cueBuilder2.build();
                    } else if (boxType == 1885436268) {
                        String cueText2 = cueText.trim();
                        sampleText = WebvttParser.parseText(Collections.emptyList(), null, cueText2);
                    }
                }
                // A cue box with no text payload still yields a cue, with empty text.
                if (sampleText == null) {
                    sampleText = "";
                }
                Cue cue;
                // If a settings box was seen, the text is attached to that builder. Otherwise the
                // cue gets default settings.
                if (cueSettings != null) {
                    cueSettings.text = sampleText;
                    cue = cueSettings.build();
                } else {
                    Pattern pattern = WebvttParser.PATTERN;
                    CueBuilder defaultBuilder = new CueBuilder();
                    defaultBuilder.text = sampleText;
                    cue = defaultBuilder.build().build();
                }
                arrayList.add(cue);
            } else {
                // Top-level boxes of any other type are skipped whole, header already consumed.
                inputReader.skipBytes(fileSize - 8);
            }
        }
        callback.onParsed(new SubtitleResult(arrayList, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void onTabSelected(int scrollIndicator) {
    }

    public HttpResult sendRequest(Object trid) throws IOException {
        TransportRequest request = (TransportRequest) trid;
        TransportContext connectivityManagerCustom = (TransportContext) target;
        new StringBuilder("Making request to: ").append(request.url);
        HttpURLConnection conn = (HttpURLConnection) request.url.openConnection();
        // The connect timeout is fixed at 30 seconds. The read timeout comes from the context.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(connectivityManagerCustom.readTimeout);
        conn.setDoOutput(true);
        // Redirects are not followed here. 301, 302 and 307 are returned with their Location, so
        // the caller decides whether to resend.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "2.3.1"));
        // The body is gzip-compressed JSON, matching the GZIPOutputStream below.
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Network failures while sending map to 500, other write or encoding failures to 400.
        try (OutputStream outputStream = conn.getOutputStream();
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            CardStore cardStore = connectivityManagerCustom.cardStore;
            RequestPayload payload = request.payload;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
            EncoderConfig encoderConfig = (EncoderConfig) cardStore.config;
            JsonEncoder jsonWriter = new JsonEncoder(bufferedWriter, encoderConfig.encoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNulls);
            jsonWriter.write(payload);
            // finish and then the JsonWriter flush push all buffered text into the gzip stream
            // before the try block closes it. The BufferedWriter is never closed itself, so
            // without the flush the tail of the body would never reach the connection.
            jsonWriter.finish();
            ((JsonWriter) jsonWriter.jsonWriter).flush();
        } catch (ConnectException | UnknownHostException e) {
            return new HttpResult(500, null, 0);
        } catch (TransportException | IOException e) {
            return new HttpResult(400, null, 0);
        }
        int responseCode = conn.getResponseCode();
        conn.getHeaderField("Content-Type");
        conn.getHeaderField("Content-Encoding");
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            // A redirect without a Location header makes new URL throw MalformedURLException.
            return new HttpResult(responseCode, new URL(conn.getHeaderField("Location")), 0);
        }
        if (responseCode != 200) {
            // Any other non-200 code returns with no URL and a wait of 0.
            return new HttpResult(responseCode, null, 0);
        }
        try (InputStream inputStream2 = conn.getInputStream();
                InputStream gZIPInputStream = "gzip".equals(conn.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream2) : inputStream2) {
            // Only the wait time is taken from a successful response.
            long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).waitMillis;
            return new HttpResult(responseCode, null, waitMillis);
        }
    }

    public ActionDispatcher(CharSequence[] labels) {
        kind = 7;
        if (labels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        }
        // At least 12 labels are required, so 1-based indexes 1 to 12 in getDropdownLabel stay in
        // range.
        if (labels.length < 12) {
            throw new IllegalArgumentException("Label array is too short");
        }
        target = labels;
    }

    public ActionDispatcher(AudioConfig config) {
        kind = 17;
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        AudioAttributes.Builder configured = builder.setContentType(0).setFlags(0).setUsage(1);
        int sdkInt = Util.SDK_INT;
        // The API 29 step runs before the API 32 step. On 32 and above both apply.
        if (sdkInt >= 29) {
            AudioAttributesApi29.apply(configured, 1);
        }
        if (sdkInt >= 32) {
            AudioAttributesApi32.apply(configured, 0);
        }
        target = configured.build();
    }

    public ActionDispatcher() {
        kind = 24;
        // One ByteReader is reset and reused for every parseSubtitleSamples call. Calls on the
        // same dispatcher must not overlap.
        target = new ByteReader();
    }
}
