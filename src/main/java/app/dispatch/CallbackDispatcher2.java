package app.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonWriter;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2MoreInfoActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.EOFException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.background.ListFilter;
import async.CompletionSource;
import async.PendingTask;
import async.TaskContinuation;
import cache.SettingsCache;
import calendar.CalendarDate;
import calendartitle.MonthTitleFormatter;
import checks.ReadyCheck;
import collect.LongList;
import common.Clock;
import app.callback.IoUtils;
import common.ToolbarListener;
import compat.DelegateImpl;
import compat.ToolbarBar;
import dialogs.DialogClickDispatcher;
import encoding.ObjectEncoder;
import extract.EncryptionData;
import extract.MediaInput;
import extract.UnseekableMap;
import fetch.SettingsClient;
import flags.LoadState;
import headers.HeaderSet;
import http.HttpRequest;
import jsonenc.EncoderConfig;
import jsonenc.JsonEncoderContext;
import lists.RecordFormFragment;
import app.main.fragments.RecordListFragment;
import logging.Logger;
import media.ColorCodes;
import media.MediaParseException;
import menu.MenuCallback;
import menu.MenuHolder;
import menu.PresenterCallback;
import app.groupmessage.ChatIndexListener;
import messaging.ContactSearchFragment;
import app.groupmessage.MessagingFragment;
import mkv.MkvReader;
import mkv.TrackInfo;
import mkv.VarintReader;
import app.model.ImageReadyListener;
import model.RecordEntry;
import model.Substitution;
import net.Callback;
import net.ErrorCause;
import net.ErrorListener;
import pages.PageFragment;
import perm.SelfPermission;
import responses.HttpResult;
import result.ActivityOutcome;
import result.ResultCallback;
import search.SearchListFragment;
import settings.SettingsController;
import settingsdata.FeatureFlags;
import settingsdata.SettingsData;
import settingsdata.SettingsRequest;
import settingsparse.SettingsV3Parser;
import sign.SignFragment;
import app.calendar2.SubstitutionAdapter;
import substitution.SubstitutionFragment;
import tabs.TabHostFragment;
import tabs.TabListFragment;
import tasks.BackgroundTask;
import time.LocalDay;
import timeformat.DateFormatter;
import timeformat.DateFormatterBuilder;
import upstream.ContentReadException;
import upstream.ResponseException;
import upstream.SourceAccessException;
import upstream.SourceUnavailableException;
import upstream.StreamDecodeException;
import upstream.StreamResetException;
import util.Checks;
import util.ParsableBytes;
import widget.ActionItemListener;
import widget.MenuItemClickListener;
import widget.OverflowPresenter;
import androidx.appcompat.widget.SearchView;
import widget.ToolbarItemListener;

/**
 * Each public method casts target to the type it needs; some also pick a branch by kind. A target
 * that doesn't match what the called method or its kind branch expects fails with
 * ClassCastException on the first cast.
 */
public final class CallbackDispatcher2 implements ChatIndexListener, ErrorListener,
        MenuItemClickListener,
        MonthTitleFormatter,
        SearchView.OnQueryTextListener,
        androidx.lifecycle.z_2,
        ResultCallback,
        ObjectEncoder,
        PresenterCallback, Callback, TaskContinuation, MenuCallback, ReadyCheck,
        ImageReadyListener {
    public final Object target;
    public final int kind;

    private final void logMessage(String s) { }
    private final void logWarning(String s) { }
    private final void logDebug(String s) { }

    /**
     * index must be valid for items. The adapter is notified before the views are updated.
     */
    @Override
    public void onIndexChanged(int index) {
        DigitalChannelHighlight dcHighlight = (DigitalChannelHighlight) this.target;
        dcHighlight.items.remove(index);
        dcHighlight.adapter.notifyChanged();
        dcHighlight.updateViews();
    }

    /**
     * Reads a binary element's payload into reader's state. blockState tracks progress through a
     * block of id 161 or 163: 0 means the track number is still unread, 1 means the lacing header
     * is still unread, and 2 means the header is parsed and sample sizes are set. Any other id not
     * listed below throws.
     */
    public void parseElement(int id, int size, MediaInput input) throws EOFException, MediaParseException,
            ContentReadException, SourceAccessException, StreamDecodeException, ResponseException,
            SourceUnavailableException, StreamResetException {
        MkvReader reader = (MkvReader) this.target;
        SparseArray tracks = reader.tracks;
        switch (id) {
            case 161:
            case 163: {
                ParsableBytes scratch = reader.scratch;
                // This step runs once per block. If the method is entered again in state 1 or 2,
                // the track number already read is kept.
                if (reader.blockState == 0) {
                    VarintReader varintReader = reader.varintReader;
                    reader.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                    reader.blockTrackNumberLength = varintReader.lastLength;
                    reader.blockDurationUs = -9223372036854775807L;
                    reader.blockState = 1;
                    scratch.reset(0);
                }
                TrackInfo track = (TrackInfo) tracks.get(reader.blockTrackNumber);
                if (track != null) {
                    // Throws NullPointerException when the track has no output, before any header
                    // byte is read.
                    track.output.getClass();
                    if (reader.blockState == 1) {
                        reader.readScratch(input, 3);
                        // Lacing is in bits 1-2 of the flags byte, giving 0 to 3: 0x02 gives 1,
                        // 0x04 gives 2 and 0x06 gives 3.
                        int lacing = (scratch.data[2] & 6) >> 1;
                        if (lacing == 0) {
                            reader.blockSampleCount = 1;
                            int[] sizes = reader.blockSampleSizes;
                            if (sizes == null) {
                                sizes = new int[1];
                            } else if (sizes.length < 1) {
                                // The array is reused when large enough, or else grown to double
                                // or to the needed length. Entries past blockSampleCount are
                                // stale.
                                sizes = new int[Math.max(sizes.length * 2, 1)];
                            }
                            reader.blockSampleSizes = sizes;
                            // Three header bytes follow the track number: two for the timecode and
                            // one for flags. For a size of 100 and a one-byte track number, the
                            // single sample is 96 bytes.
                            sizes[0] = size - reader.blockTrackNumberLength - 3;
                        } else {
                            reader.readScratch(input, 4);
                            // The lace count byte stores count minus one, so 0 means 1 sample and
                            // 255 means 256.
                            int sampleCount = (scratch.data[3] & 0xff) + 1;
                            reader.blockSampleCount = sampleCount;
                            int[] sizes = reader.blockSampleSizes;
                            if (sizes == null) {
                                sizes = new int[sampleCount];
                            } else if (sizes.length < sampleCount) {
                                sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                            }
                            reader.blockSampleSizes = sizes;
                            if (lacing == 2) {
                                // Fixed-size lacing: every frame gets the same share of the block.
                                int laceSize = size - reader.blockTrackNumberLength - 4;
                                int count = reader.blockSampleCount;
                                // Integer division drops any remainder. For example, 101 - 1 - 4 =
                                // 96 bytes over 4 samples gives 24 each.
                                Arrays.fill(sizes, 0, count, laceSize / count);
                            } else if (lacing == 1) {
                                // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                                int headerSize = 4;
                                int totalSize = 0;
                                // Only count - 1 sizes are coded. Each is a sum of bytes that
                                // continues while a byte equals 255, so 255, 255, 10 gives 520.
                                for (int sampleIndex = 0; sampleIndex < reader.blockSampleCount - 1; sampleIndex++) {
                                    reader.blockSampleSizes[sampleIndex] = 0;
                                    int byteValue;
                                    do {
                                        headerSize++;
                                        // readScratch takes the total number of header bytes
                                        // wanted so far. The byte just added is therefore at index
                                        // headerSize - 1.
                                        reader.readScratch(input, headerSize);
                                        byteValue = scratch.data[headerSize - 1] & 0xff;
                                        reader.blockSampleSizes[sampleIndex] += byteValue;
                                    } while (byteValue == 255);
                                    totalSize += reader.blockSampleSizes[sampleIndex];
                                }
                                // The last Xiph sample takes the remainder, as in EBML lacing.
                                // headerSize counts the 4 fixed bytes plus every size byte read.
                                reader.blockSampleSizes[reader.blockSampleCount - 1] =
                                        size - reader.blockTrackNumberLength - headerSize - totalSize;
                            } else if (lacing == 3) {
                                // EBML lacing: the first size is a varint, the rest are signed differences.
                                int headerSize = 4;
                                int totalSize = 0;
                                for (int sampleIndex = 0; sampleIndex < reader.blockSampleCount - 1; sampleIndex++) {
                                    reader.blockSampleSizes[sampleIndex] = 0;
                                    // The first byte of each EBML size is kept at markerIndex. Its
                                    // highest set bit gives the length: bit 0 means one byte in
                                    // all, bit 1 means two bytes, and so on.
                                    int markerIndex = headerSize;
                                    headerSize++;
                                    reader.readScratch(input, headerSize);
                                    // A zero marker byte has no length bit, so no size can be
                                    // decoded from it. Any nonzero byte has a set bit, so the bit
                                    // loop below always breaks once.
                                    if (scratch.data[markerIndex] == 0) {
                                        throw MediaParseException.malformed(null, "No valid varint length mask found");
                                    }
                                    long readValue = 0L;
                                    for (int bit = 0; bit < 8; bit++) {
                                        int lengthMask = 1 << (7 - bit);
                                        if ((scratch.data[markerIndex] & lengthMask) != 0) {
                                            int readEnd = headerSize + bit;
                                            reader.readScratch(input, readEnd);
                                            // The length bit is masked off and the remaining bytes
                                            // are appended big-endian. For example, 0x40 0x64
                                            // gives bit 1, two bytes, and a value of 100.
                                            readValue = scratch.data[markerIndex] & 0xff & ~lengthMask;
                                            for (int index = headerSize; index < readEnd; index++) {
                                                readValue = readValue << 8 | scratch.data[index] & 0xff;
                                            }
                                            if (sampleIndex > 0) {
                                                // After the first sample, sizes are signed
                                                // differences stored with a bias of 2^(7*bit+6) - 1.
                                                // One byte subtracts 63, so 0xBE becomes 62 - 63 =
                                                // -1; two bytes subtract 8191.
                                                readValue -= (1L << (bit * 7 + 6)) - 1L;
                                            }
                                            headerSize = readEnd;
                                            break;
                                        }
                                    }
                                    // Checked before the cast so that an out-of-range difference
                                    // throws instead of wrapping silently in int.
                                    if (readValue < -2147483648L || readValue > 2147483647L) {
                                        throw MediaParseException.malformed(null, "EBML lacing sample size out of range.");
                                    }
                                    int sampleSize = (int) readValue;
                                    int[] sampleSizes = reader.blockSampleSizes;
                                    if (sampleIndex != 0) {
                                        // Turns the difference back into a size. Continuing the
                                        // example, a previous size of 100 and a difference of -1
                                        // give 99.
                                        sampleSize += sampleSizes[sampleIndex - 1];
                                    }
                                    sampleSizes[sampleIndex] = sampleSize;
                                    totalSize += sampleSize;
                                }
                                // The last sample has no size field. It gets whatever the block
                                // holds after the track number, the full lace header and the other
                                // samples.
                                reader.blockSampleSizes[reader.blockSampleCount - 1] =
                                        size - reader.blockTrackNumberLength - headerSize - totalSize;
                            } else {
                                throw MediaParseException.malformed(null, "Unexpected lacing value: " + lacing);
                            }
                        }
                        byte[] header = scratch.data;
                        // The timecode is a signed 16-bit value relative to the cluster, because
                        // header[0] is sign-extended. For example, 0xFF 0xFE gives -2.
                        int timecode = header[1] & 0xff | header[0] << 8;
                        long clusterTimecodeUs = reader.clusterTimecodeUs;
                        reader.blockTimeUs = reader.scaleTimecodeToUs(timecode) + clusterTimecodeUs;
                        // The flag is 1 when the track type is 2, or when the id is 163 and bit
                        // 0x80 of the flags byte is set. For id 161 only the track type counts.
                        reader.blockFlags = track.type != 2 && (id != 163 || (scratch.data[2] & 0x80) != 128) ? 0 : 1;
                        // State 2 is reached only when the track was found. Case 165 relies on
                        // this to look the track up again without a null check.
                        reader.blockState = 2;
                        reader.blockSampleIndex = 0;
                    }
                    if (id == 163) {
                        while (true) {
                            int sampleIndex = reader.blockSampleIndex;
                            if (sampleIndex >= reader.blockSampleCount) {
                                break;
                            }
                            int written = reader.writeSampleData(input, track, reader.blockSampleSizes[sampleIndex], false);
                            long blockTimeUs = reader.blockTimeUs;
                            // Each sample in a lace is stamped with blockTimeUs plus index times
                            // the default duration, converted from ns to us. For example, index 2
                            // at 20,000,000 ns adds 40,000 us.
                            reader.commitSample(track, reader.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs,
                                    reader.blockFlags, written, 0);
                            reader.blockSampleIndex++;
                        }
                        // Samples of id 163 are committed here, so the block is finished and the
                        // next block starts from state 0.
                        reader.blockState = 0;
                        return;
                    }
                    // For other ids, samples are written but not committed, and each size is
                    // overwritten with the count that writeSampleData returned. blockState stays
                    // 2, so later elements of the same block can still attach to it.
                    while (true) {
                        int sampleIndex = reader.blockSampleIndex;
                        if (sampleIndex >= reader.blockSampleCount) {
                            return;
                        }
                        int[] sampleSizes = reader.blockSampleSizes;
                        sampleSizes[sampleIndex] = reader.writeSampleData(input, track, sampleSizes[sampleIndex], true);
                        reader.blockSampleIndex++;
                    }
                }
                // Only the track number has been consumed at this point, so the rest of the block
                // is skipped and the state reset.
                input.skipFully(size - reader.blockTrackNumberLength);
                reader.blockState = 0;
                return;
            }
            case 165:
                if (reader.blockState == 2) {
                    TrackInfo track = (TrackInfo) tracks.get(reader.blockTrackNumber);
                    // The payload is kept only when blockAdditionalId is 4 on a V_VP9 track.
                    // Otherwise it is skipped so the input stays aligned.
                    if (reader.blockAdditionalId != 4 || !"V_VP9".equals(track.codecId)) {
                        input.skipFully(size);
                        return;
                    } else {
                        ParsableBytes additional = reader.blockAdditionalData;
                        additional.reset(size);
                        input.readFully(additional.data, 0, size, false);
                        return;
                    }
                }
                return;
            case 16877: {
                reader.checkInTrackEntry(id);
                TrackInfo track = reader.currentTrack;
                int blockAddIdType = track.blockAddIdType;
                // The bytes are kept only when blockAddIdType, set by id 16871, already holds one
                // of these two values. If 16871 comes later in the same track entry, the bytes are
                // skipped.
                if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                    input.skipFully(size);
                    return;
                } else {
                    input.readFully(track.dolbyVisionConfigBytes = new byte[size], 0, size, false);
                    return;
                }
            }
            case 16981:
                reader.checkInTrackEntry(id);
                input.readFully(reader.currentTrack.sampleStrippedBytes = new byte[size], 0, size, false);
                return;
            case 18402: {
                // The key id is consumed before the track-entry check, so the input has already
                // advanced if the check throws.
                byte[] keyId = new byte[size];
                input.readFully(keyId, 0, size, false);
                reader.checkInTrackEntry(id);
                reader.currentTrack.encryptionData = new EncryptionData(keyId, 1, 0, 0);
                return;
            }
            case 21419: {
                ParsableBytes seekIdBytes = reader.seekEntryIdBytes;
                // Ids shorter than 4 bytes are right-aligned over zeros and read big-endian. For
                // example, 0x12 0x34 reads as 0x00001234. The cast makes values of 2^31 and above
                // negative.
                Arrays.fill(seekIdBytes.data, (byte) 0);
                input.readFully(seekIdBytes.data, 4 - size, size, false);
                seekIdBytes.setPosition(0);
                reader.seekEntryId = (int) seekIdBytes.readUnsignedInt();
                return;
            }
            case 25506:
                reader.checkInTrackEntry(id);
                input.readFully(reader.currentTrack.codecPrivate = new byte[size], 0, size, false);
                return;
            case 30322:
                reader.checkInTrackEntry(id);
                input.readFully(reader.currentTrack.projectionData = new byte[size], 0, size, false);
                return;
            default:
                // Only the ids above are routed here, so any other id is treated as a malformed
                // file.
                throw MediaParseException.malformed(null, "Unexpected id: " + id);
        }
    }

    @Override
    public void onMenuChanged(MenuHolder menu, boolean allMenusAreClosing) {
        ((DelegateImpl) this.target).checkCloseActionMenu(menu);
    }

    @Override
    public void onImageReady(Bitmap bitmap, String fileName, String fileUrl) {
        // Null or empty URLs are ignored. bitmap and fileName are not used.
        if (fileUrl != null && !fileUrl.isEmpty())
        {
            ((MessagingFragment) this.target).sendAttachment(fileUrl, "Album");
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuHolder menu, MenuItem menuItem) {
        switch (kind)
        {
            case 21:
            {
                // Each registered provider is offered the item in order, and the first one that
                // returns true stops the search. Only when none handles it is the toolbar listener
                // asked. If the view has no listener, the result is false.
                boolean handled = false;
                ActionItemListener itemListener = ((ActionMenuView) this.target).A;
                if (itemListener != null) {
                    ToolbarMenuDispatcher dispatcher = (ToolbarMenuDispatcher) itemListener;
                    Toolbar toolbar = (Toolbar) dispatcher.target;
                    Iterator iterator = ((CopyOnWriteArrayList) toolbar.V.c).iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            handled = false;
                            break;
                        }
                        androidx.fragment.app.D_2 provider = (androidx.fragment.app.D_2) iterator.next();
                        if (provider.a.o(menuItem)) {
                            handled = true;
                            break;
                        }
                    }
                    if (!handled) {
                        ToolbarItemListener toolbarListener = toolbar.a0;
                        if (toolbarListener != null) {
                            handled = ((ToolbarBar) ((ToolbarListener) toolbarListener).owner).callbackWrapper.callback
                                    .onMenuItemSelected(0, menuItem);
                        } else {
                            handled = false;
                        }
                    }
                    if (!handled) {
                        handled = false;
                    } else {
                        handled = true;
                    }
                }
                return handled;
            }
            // This kind always returns false.
            default:
            {
                ToolbarMenuDispatcher menuDispatcher = ((Toolbar) this.target).g0;
            }
            return false;
        }
    }

    @Override
    public void onError(ErrorCause errorCause) {
        switch (kind)
        {
            case 1:
            {
                // The progress view is hidden before handleError runs.
                DC2EditAlbumActivity editAlbumActivity = (DC2EditAlbumActivity) this.target;
                editAlbumActivity.progressView.setVisibility(View.GONE);
                DC2EditAlbumActivity.handleError(editAlbumActivity);
            }
            return;
            case 14:
            {
                Objects.toString(errorCause);
                ArrayList activities = MyApplication.activityStack;
                RecordListFragment recordList = (RecordListFragment) this.target;
                // The empty view is shown only when no items are loaded.
                if (recordList.items.size() > 0) {
                    recordList.emptyView.setVisibility(View.GONE);
                } else {
                    recordList.emptyView.setVisibility(View.VISIBLE);
                }
            }
            return;
            default:
            {
                // errorCause must be non-null here.
                errorCause.getMessage();
                ArrayList activities = MyApplication.activityStack;
                PageFragment.onLoadFailed((PageFragment) this.target);
            }
        }
    }

    @Override
    public void onResult(Object obj) {
        ActivityOutcome outcome = (ActivityOutcome) obj;
        androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) this.target;
        // The oldest pending entry is taken. The result is dropped when the queue is empty or no
        // fragment matches the stored who string.
        androidx.fragment.app.H launched = (androidx.fragment.app.H) fragmentManager.C.pollFirst();
        if (launched != null) {
            String who = launched.a;
            androidx.fragment.app.Fragment fragment = fragmentManager.c.C(who);
            if (fragment != null) {
                fragment.g0(launched.b, outcome.resultCode, outcome.data);
            }
        }
    }

    /**
     * An IOException is swallowed. The returned string then holds whatever was written before the
     * failure, which may be partial.
     */
    public String toJson(Object obj) {
        StringWriter writer = new StringWriter();
        try {
            EncoderConfig config = (EncoderConfig) this.target;
            JsonEncoderContext json = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders,
                    config.fallbackEncoder, config.ignoreNullValues);
            json.add(obj);
            json.finish();
            ((JsonWriter) json.jsonWriter).flush();
        } catch (IOException e) {
        }
        return writer.toString();
    }

    /**
     * Stores integer elements on reader or on the current track entry. The first ids reject any
     * value other than the single one supported. Unknown ids fall through to the last default and
     * are ignored.
     */
    public void setElementValue(int id, long value) throws MediaParseException {
        MkvReader reader = (MkvReader) this.target;
        reader.getClass();
        boolean flag = true;
        switch (id) {
            case 20529:
                if (value != 0) {
                    throw MediaParseException.malformed(null, "ContentEncodingOrder " + value + " not supported");
                }
                return;
            case 20530:
                if (value != 1) {
                    throw MediaParseException.malformed(null, "ContentEncodingScope " + value + " not supported");
                }
                return;
            case 21420:
                // Seek positions are relative to the segment content. With the segment at 48, a
                // value of 1000 gives 1048, so id 408125543 must be seen first.
                reader.seekEntryPosition = value + reader.segmentContentPosition;
                return;
            case 21432:
                int stereoMode = (int) value;
                reader.checkInTrackEntry(id);
                // Stereo values are remapped: 0→0, 1→2, 3→1 and 15→3. Any other value leaves the
                // -1 set when the track entry started.
                if (stereoMode == 0) {
                    reader.currentTrack.stereoMode = 0;
                    return;
                } else if (stereoMode == 1) {
                    reader.currentTrack.stereoMode = 2;
                    return;
                } else if (stereoMode == 3) {
                    reader.currentTrack.stereoMode = 1;
                    return;
                } else if (stereoMode != 15) {
                    return;
                } else {
                    reader.currentTrack.stereoMode = 3;
                    return;
                }
            default:
                switch (id) {
                    case 131:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.type = (int) value;
                        return;
                    case 136:
                        reader.checkInTrackEntry(id);
                        // Only exactly 1 counts as true; any other value clears the flag.
                        reader.currentTrack.flagDefault = value == 1;
                        return;
                    case 155:
                        reader.blockDurationUs = reader.scaleTimecodeToUs(value);
                        return;
                    case 159:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.channelCount = (int) value;
                        return;
                    case 176:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.width = (int) value;
                        return;
                    case 179:
                        reader.checkInCues(id);
                        reader.cueTimesUs.add(reader.scaleTimecodeToUs(value));
                        return;
                    case 186:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.height = (int) value;
                        return;
                    case 215:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.number = (int) value;
                        return;
                    case 231:
                        reader.clusterTimecodeUs = reader.scaleTimecodeToUs(value);
                        return;
                    case 238:
                        reader.blockAdditionalId = (int) value;
                        return;
                    case 241:
                        // Only the first cluster position inside each cue point is recorded. Id
                        // 187 in startMasterElement clears the flag for the next cue point.
                        if (!reader.seenClusterPositionForCuePoint) {
                            reader.checkInCues(id);
                            reader.cueClusterPositions.add(value);
                            reader.seenClusterPositionForCuePoint = true;
                            return;
                        }
                        return;
                    case 251:
                        // The presence of this element alone sets the flag; its value is ignored.
                        // The flag is reset at id 160.
                        reader.blockHasReferenceBlock = true;
                        return;
                    case 16871:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.blockAddIdType = (int) value;
                        return;
                    case 16980:
                        if (value != 3) {
                            throw MediaParseException.malformed(null, "ContentCompAlgo " + value + " not supported");
                        }
                        return;
                    case 17029:
                        // Only versions 1 and 2 are accepted.
                        if (value < 1 || value > 2) {
                            throw MediaParseException.malformed(null, "DocTypeReadVersion " + value + " not supported");
                        }
                        return;
                    case 17143:
                        if (value != 1) {
                            throw MediaParseException.malformed(null, "EBMLReadVersion " + value + " not supported");
                        }
                        return;
                    case 18401:
                        if (value != 5) {
                            throw MediaParseException.malformed(null, "ContentEncAlgo " + value + " not supported");
                        }
                        return;
                    case 18408:
                        if (value != 1) {
                            throw MediaParseException.malformed(null, "AESSettingsCipherMode " + value + " not supported");
                        }
                        return;
                    case 21680:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.displayWidth = (int) value;
                        return;
                    case 21682:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.displayUnit = (int) value;
                        return;
                    case 21690:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.displayHeight = (int) value;
                        return;
                    case 21930:
                        reader.checkInTrackEntry(id);
                        TrackInfo forcedTrack = reader.currentTrack;
                        // Only exactly 1 marks the track as forced.
                        if (value != 1) {
                            flag = false;
                        }
                        forcedTrack.flagForced = flag;
                        return;
                    case 21938:
                        reader.checkInTrackEntry(id);
                        TrackInfo colorTrack = reader.currentTrack;
                        // Any bits-per-channel value marks the track as carrying color info.
                        colorTrack.hasColorInfo = true;
                        colorTrack.bitsPerChannel = (int) value;
                        return;
                    case 21998:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.maxBlockAdditionId = (int) value;
                        return;
                    case 22186:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.codecDelayNs = value;
                        return;
                    case 22203:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.seekPreRollNs = value;
                        return;
                    case 25188:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.audioBitDepth = (int) value;
                        return;
                    case 30114:
                        reader.blockGroupDiscardPaddingNs = value;
                        return;
                    case 30321:
                        reader.checkInTrackEntry(id);
                        int projectionType = (int) value;
                        // Values 0 to 3 are copied as they are. Anything else leaves the -1 set
                        // when the track entry started.
                        if (projectionType == 0) {
                            reader.currentTrack.projectionType = 0;
                            return;
                        } else if (projectionType == 1) {
                            reader.currentTrack.projectionType = 1;
                            return;
                        } else if (projectionType == 2) {
                            reader.currentTrack.projectionType = 2;
                            return;
                        } else if (projectionType != 3) {
                            return;
                        } else {
                            reader.currentTrack.projectionType = 3;
                            return;
                        }
                    case 2352003:
                        reader.checkInTrackEntry(id);
                        reader.currentTrack.defaultSampleDurationNs = (int) value;
                        return;
                    case 2807729:
                        reader.timecodeScale = value;
                        return;
                    default:
                        switch (id) {
                            case 21945:
                                reader.checkInTrackEntry(id);
                                int range = (int) value;
                                // Range codes are swapped: 1→2 and 2→1. Other values leave -1.
                                if (range == 1) {
                                    reader.currentTrack.colorRange = 2;
                                    return;
                                } else if (range != 2) {
                                    return;
                                } else {
                                    reader.currentTrack.colorRange = 1;
                                    return;
                                }
                            case 21946:
                                reader.checkInTrackEntry(id);
                                int transfer = ColorCodes.transferFromIso((int) value);
                                // ColorCodes returns -1 for codes it can't map, and the field then
                                // keeps its previous value. Unlike the color space id, this id
                                // doesn't set hasColorInfo.
                                if (transfer != -1) {
                                    reader.currentTrack.colorTransfer = transfer;
                                    return;
                                }
                                return;
                            case 21947:
                                reader.checkInTrackEntry(id);
                                // hasColorInfo is set even when the space code can't be mapped.
                                reader.currentTrack.hasColorInfo = true;
                                int space = ColorCodes.spaceFromIso((int) value);
                                if (space != -1) {
                                    reader.currentTrack.colorSpace = space;
                                    return;
                                }
                                return;
                            case 21948:
                                reader.checkInTrackEntry(id);
                                reader.currentTrack.maxContentLuminance = (int) value;
                                return;
                            case 21949:
                                reader.checkInTrackEntry(id);
                                reader.currentTrack.maxFrameAverageLuminance = (int) value;
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    @Override
    public void onJsonResponse(Object obj) {
        switch (kind)
        {
            case 13:
            {
                JSONObject response = (JSONObject) obj;
                RecordFormFragment form = (RecordFormFragment) this.target;
                JSONObject decoded = form.responseDecoder.decode(response);
                decoded.toString();
                ArrayList activities = MyApplication.activityStack;
                try {
                    // Nothing happens unless ReturnResult is "Y". Mode 0 reports a new record; any
                    // other mode reports an update. submitting is cleared only on the failure
                    // branch.
                    if (decoded.getString("ReturnResult").equals("Y")) {
                        if (decoded.getJSONObject("Result").getInt("Result") == 1) {
                            if (form.mode == 0) {
                                form.onRecordSaved(form.record);
                            } else {
                                form.onRecordUpdated(form.record);
                            }
                        } else {
                            RecordEntry record = form.record;
                            RecordFormFragment.showFailure(form, record.title, record.message);
                            form.submitting = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
            case 16:
            {
                JSONObject response = (JSONObject) obj;
                SubstitutionFragment fragment = (SubstitutionFragment) this.target;
                try {
                    JSONObject decoded = fragment.responseDecoder.decode(response);
                    decoded.toString();
                    ArrayList activities = MyApplication.activityStack;
                    JSONArray jsonArray = decoded.getJSONObject("Result").getJSONArray("Substitution");
                    ArrayList list = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject item = jsonArray.getJSONObject(index);
                        list.add(new Substitution(fragment.date, item));
                    }
                    // A non-empty list is handed to a BackgroundTask of kind 6. An empty list
                    // clears the stored records for this account and date.
                    if (list.size() > 0) {
                        new BackgroundTask(this, 6, list).execute(new Void[0]);
                    } else {
                        fragment.database.clearRecords(fragment.accountId, fragment.date);
                        fragment.substitutions.clear();
                        fragment.loadLocal();
                        SubstitutionAdapter adapter = fragment.adapter;
                        boolean editable = fragment.editable;
                        int periodStart = fragment.periodStart;
                        int periodEnd = fragment.periodEnd;
                        boolean expanded = fragment.expanded;
                        // Display settings are copied into the adapter before notifyChanged, so
                        // the redraw uses them.
                        adapter.editable = editable;
                        adapter.periodStart = periodStart;
                        adapter.periodEnd = periodEnd;
                        adapter.expanded = expanded;
                        adapter.notifyChanged();
                        fragment.updateEmptyState();
                        fragment.refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The refresh indicator is stopped on a parse error too, so it doesn't keep
                    // spinning.
                    fragment.refreshLayout.setRefreshing(false);
                }
            }
            return;
            default:
            {
                JSONObject response = (JSONObject) obj;
                SignFragment fragment = (SignFragment) this.target;
                JSONObject decoded = fragment.responseDecoder.decode(response);
                decoded.toString();
                ArrayList activities = MyApplication.activityStack;
                try {
                    // The language parameter is appended before the check. The page is loaded only
                    // when the URL contains "students_list"; otherwise a dialog is shown.
                    if ((fragment.signUrl = decoded.getJSONObject("Result").getString("signUrl") + "&parLang="
                            + com.bumptech.glide.e_2.F()).contains("students_list")) {
                        String signUrl = fragment.signUrl;
                        if (signUrl != null) {
                            fragment.webView.loadUrl(signUrl);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.R());
                        builder.setMessage(2131886141);
                        builder.setPositiveButton(2131886326, new DialogClickDispatcher(17, this));
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    @Override
    public boolean onMenuOpened(MenuHolder menu) {
        // Always returns true, whether or not the window has a callback.
        Window.Callback callback = ((DelegateImpl) this.target).window.getCallback();
        if (callback == null) {
            return true;
        }
        callback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public CharSequence formatTitle(CalendarDate day) {
        LocalDay date = day.date;
        return ((DateFormatter) this.target).format(date);
    }

    @Override
    public boolean onQueryTextChange(String str) {
        switch (kind)
        {
            case 4:
            {
                ((ListFilter) ((SearchListFragment) this.target).listView.adapter).filter(str);
                return false;
            }
            case 20:
            {
                ArrayList activities = MyApplication.activityStack;
                // Nothing is filtered when the pager has no current fragment.
                TabListFragment current = (TabListFragment) ((TabHostFragment) this.target).pagerAdapter.currentFragment;
                if (current != null) {
                    ((ListFilter) current.listView.adapter).filter(str);
                }
                return false;
            }
            // Only this branch returns true; kinds 4 and 20 return false.
            default:
            {
                ArrayList activities = MyApplication.activityStack;
                ((ContactSearchFragment) this.target).contactAdapter.contactFilter.filter(str);
            }
            return true;
        }
    }

    @Override
    public void onMenuPopulate(MenuHolder menu) {
        switch (kind)
        {
            case 21:
            {
                MenuCallback menuCallback = ((ActionMenuView) this.target).v;
                if (menuCallback != null) {
                    menuCallback.onMenuPopulate(menu);
                }
            }
            return;
            default:
            {
                Toolbar toolbar = (Toolbar) this.target;
                OverflowPresenter presenter = toolbar.a.t;
                // Providers add their items only while the overflow isn't showing. g0 is called in
                // either case.
                if ((presenter == null || !presenter.isOverflowShowing())) {
                    Iterator iterator = ((CopyOnWriteArrayList) toolbar.V.c).iterator();
                    while (iterator.hasNext()) {
                        ((androidx.fragment.app.D_2) iterator.next()).a.s(menu);
                    }
                }
                ToolbarMenuDispatcher dispatcher = toolbar.g0;
                if (dispatcher != null) {
                    dispatcher.onMenuPopulate(menu);
                }
            }
            return;
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        boolean equals = menuItem.getTitle().equals(((PhotoMenuHost) this.target).fragment.X(2131886433));
        PhotoViewerFragment fragment = ((PhotoMenuHost) this.target).fragment;
        if (equals) {
            // From API 33 the action runs without checking READ_EXTERNAL_STORAGE. Below that, a
            // missing grant requests permission with 1 on API 26 to 32 and 2 below 26.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                fragment.runStorageAction();
            } else if (SelfPermission.check(fragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                if (sdkInt >= 26) {
                    fragment.requestStoragePermission(1);
                } else {
                    fragment.requestStoragePermission(2);
                }
            } else {
                fragment.runStorageAction();
            }
        } else if (menuItem.getTitle().equals(fragment.X(2131886859))) {
            fragment.getClass();
            // The four ids are passed as int extras under these keys.
            Intent intent = new Intent(fragment.R(), DC2MoreInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("AppAccountID", fragment.appAccountId);
            bundle.putInt("AppTeacherID", fragment.appTeacherId);
            bundle.putInt("AppPhotoID", fragment.appPhotoId);
            bundle.putInt("PhotoID", fragment.photoId);
            intent.putExtras(bundle);
            fragment.N0(intent);
        }
    }

    @Override
    public PendingTask then(Object obj) throws JSONException {
        Void unusedInput = (Void) obj;
        SettingsController controller = (SettingsController) this.target;
        SettingsClient client = (SettingsClient) controller.client;
        SettingsRequest request = (SettingsRequest) controller.request;
        Logger logger = (Logger) client.logger;
        JSONObject jSONObject = null;
        try {
            HashMap params = SettingsClient.queryParams(request);
            HttpRequest httpRequest = client.createRequest(params);
            SettingsClient.applyHeaders(httpRequest, request);
            logger.getClass();
            params.toString();
            HttpResult response = httpRequest.execute();
            ((HeaderSet) response.headers).get("X-REQUEST-ID");
            int code = response.code;
            // Only codes 200 to 203 are parsed. Any other code, an IOException or a body that
            // isn't JSON leaves jSONObject null, and then nothing is cached or updated.
            if (code == 200 || code == 201 || code == 202 || code == 203) {
                String body = (String) response.body;
                try {
                    jSONObject = new JSONObject(body);
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            logger.getClass();
        }
        if (jSONObject != null) {
            SettingsReader settingsReader = (SettingsReader) controller.parser;
            settingsReader.getClass();
            // A missing settings_version throws JSONException out of this method. Version 3 uses
            // SettingsV3Parser, and every other version uses the other parser.
            SettingsData settings = (jSONObject.getInt("settings_version") != 3
                    ? new com.google.android.material.datepicker.c_2(3)
                    : new SettingsV3Parser(3)).r((Clock) settingsReader.clock, jSONObject);
            long expiresAt = settings.expiresAtMillis;
            SettingsCache cache = (SettingsCache) controller.cache;
            cache.getClass();
            FileWriter fileWriter = null;
            try {
                // expires_at is added before writing, so the cached file carries the computed
                // expiry. Write failures are ignored and the writer is closed in every case.
                jSONObject.put("expires_at", expiresAt);
                fileWriter = new FileWriter(cache.getFile());
                fileWriter.write(jSONObject.toString());
                fileWriter.flush();
            } catch (Exception unused) {
            } finally {
                IoUtils.closeQuietly(fileWriter);
            }
            jSONObject.toString();
            String instanceId = request.instanceId;
            SharedPreferences.Editor edit = ((Context) controller.context)
                    .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            edit.putString("existing_instance_identifier", instanceId);
            edit.apply();
            ((AtomicReference) controller.settings).set(settings);
            AtomicReference atomicReference = (AtomicReference) controller.pendingTask;
            CompletionSource current = (CompletionSource) atomicReference.get();
            FeatureFlags featureFlags = settings.featureFlags;
            current.setResult(featureFlags);
            // The current source is completed, then swapped for one already holding the same
            // flags, so later callers get them at once.
            CompletionSource replacement = new CompletionSource();
            replacement.setResult(featureFlags);
            atomicReference.set(replacement);
        }
        return com.bumptech.glide.e_2.B(null);
    }

    /**
     * target must be of the type that the branches for kind cast it to.
     */
    public CallbackDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean isReady() {
        return ((LoadState) this.target).loaded;
    }

    @Override
    public void onTextSubmit(String s) {
        int currentKind = kind;
    }

    /**
     * Starts a master element. Every id requires extractorOutput to be set already and fails the
     * null check otherwise.
     */
    public void startMasterElement(long position, long size, int id) throws MediaParseException {
        MkvReader reader = (MkvReader) this.target;
        Checks.checkNotNull(reader.extractorOutput);
        switch (id) {
            case 160:
                // Per-group values are cleared so nothing carries over from the previous block
                // group.
                reader.blockHasReferenceBlock = false;
                reader.blockGroupDiscardPaddingNs = 0L;
                return;
            case 174: {
                // Each track entry starts from these defaults. -1 marks an unset value, and
                // setters given an unknown code leave it in place. The previous currentTrack is
                // replaced.
                TrackInfo track = new TrackInfo();
                track.width = -1;
                track.height = -1;
                track.bitsPerChannel = -1;
                track.displayWidth = -1;
                track.displayHeight = -1;
                track.displayUnit = 0;
                track.projectionType = -1;
                track.projectionPoseYaw = 0.0F;
                track.projectionPosePitch = 0.0F;
                track.projectionPoseRoll = 0.0F;
                track.projectionData = null;
                track.stereoMode = -1;
                track.hasColorInfo = false;
                track.colorSpace = -1;
                track.colorTransfer = -1;
                track.colorRange = -1;
                track.maxContentLuminance = 1000;
                track.maxFrameAverageLuminance = 200;
                track.primaryRChromaticityX = -1.0F;
                track.primaryRChromaticityY = -1.0F;
                track.primaryGChromaticityX = -1.0F;
                track.primaryGChromaticityY = -1.0F;
                track.primaryBChromaticityX = -1.0F;
                track.primaryBChromaticityY = -1.0F;
                track.whitePointChromaticityX = -1.0F;
                track.whitePointChromaticityY = -1.0F;
                track.maxMasteringLuminance = -1.0F;
                track.minMasteringLuminance = -1.0F;
                track.channelCount = 1;
                track.audioBitDepth = -1;
                track.sampleRate = 8000;
                track.codecDelayNs = 0L;
                track.seekPreRollNs = 0L;
                track.flagDefault = true;
                track.language = "eng";
                reader.currentTrack = track;
                return;
            }
            case 187:
                // Lets the first cluster position of this cue point be recorded by id 241.
                reader.seenClusterPositionForCuePoint = false;
                return;
            case 19899:
                // -1 means the id and position are not yet known for this seek entry.
                reader.seekEntryId = -1;
                reader.seekEntryPosition = -1L;
                return;
            case 20533:
                reader.checkInTrackEntry(id);
                reader.currentTrack.hasContentEncryption = true;
                return;
            case 21968:
                reader.checkInTrackEntry(id);
                reader.currentTrack.hasColorInfo = true;
                return;
            case 408125543: {
                long segmentPosition = reader.segmentContentPosition;
                // Seeing the same segment start again is allowed. Only a different start position
                // throws.
                if (segmentPosition != -1L && segmentPosition != position) {
                    throw MediaParseException.malformed(null, "Multiple Segment elements not supported");
                }
                reader.segmentContentPosition = position;
                reader.segmentContentSize = size;
                return;
            }
            case 475249515:
                // Earlier cue lists are dropped. 15 is only the starting capacity.
                reader.cueTimesUs = new LongList(15);
                reader.cueClusterPositions = new LongList(15);
                return;
            case 524531317:
                // The seek map is sent at most once. When seeking for cues is enabled and the cue
                // position is known, seekForCues is set instead and sentSeekMap stays false.
                if (!reader.sentSeekMap) {
                    if (reader.seekForCuesEnabled && reader.cuesContentPosition != -1L) {
                        reader.seekForCues = true;
                    } else {
                        reader.extractorOutput.seekMap(new UnseekableMap(reader.durationUs));
                        reader.sentSeekMap = true;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDialogShown(Object obj) {
        if (((androidx.lifecycle.s_2) obj) == null) {
            return;
        }
        androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
        // A view that already has a parent throws. setContentView is called only when z0 is
        // non-null.
        if (dialogFragment.v0) {
            View view = dialogFragment.F0();
            if (view.getParent() == null) {
                if (dialogFragment.z0 != null) {
                    if (Log.isLoggable("FragmentManager", 3)) {
                        Objects.toString(dialogFragment.z0);
                    }
                    dialogFragment.z0.setContentView(view);
                    return;
                }
                return;
            }
            throw new IllegalStateException("DialogFragment can not be attached to a container view");
        }
    }

    public CallbackDispatcher2(com.bumptech.glide.g_2 source) {
        this.kind = 8;
        // A shallow copy wrapped read-only, so later changes to source.a don't show through.
        this.target = Collections.unmodifiableMap(new HashMap<>(source.a));
    }

    public CallbackDispatcher2() {
        this.kind = 3;
        DateFormatter defaultFormatter = DateFormatter.DEFAULT;
        DateFormatterBuilder builder = new DateFormatterBuilder();
        builder.appendPattern("LLLL yyyy");
        // The default locale is read once here, so a later locale change doesn't affect the
        // titles.
        DateFormatter formatter = builder.toFormatter(Locale.getDefault());
        this.target = formatter;
    }
}
