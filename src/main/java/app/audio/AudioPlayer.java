package app.audio;

import android.media.MediaPlayer;

import app.api.ApiClient;
import app.dispatch.CallbackDispatcher;
import app.groupmessage.OnSelectionChangedListener;
import app.groupmessage.SectionedSelectAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one player of the group messages' voice clips (getInstance): mediaPlayer plays the file at
 * currentSource (null while nothing is loaded), so starting a clip stops the one before. Built with
 * a kind it is a callback instead: 2 the check box of a member picker row (target the
 * SectionedSelectAdapter, extra the row's first user): the row's users follow it. 3 the reply to
 * SubmitGroupMessageDeleteGroup (target the ApiClient, extra the group info page's CallbackDispatcher):
 * "Y" reports the group deleted, anything else the server's Error.
 */
public final class AudioPlayer implements OnSelectionChangedListener, L1.n_2 {
    public static AudioPlayer instance;
    public Object mediaPlayer;
    public Object currentSource;
    public Object target;
    public int kind;
    public Object extra;

    public AudioPlayer() {
    }

    public AudioPlayer(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    public AudioPlayer(Object target, Object extra, int kind, boolean flag) {
        this(target, kind, extra);
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
            instance.mediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    @Override
    public void onSelectionChanged(int position, boolean selected) {
        SectionedSelectAdapter adapter = (SectionedSelectAdapter) target;
        SectionedSelectAdapter.setEntryChecked(adapter, adapter.entryAt(position), selected);
    }

    @Override
    public void onResponse(Object response) {
        CallbackDispatcher callback = (CallbackDispatcher) extra;
        JSONObject reply = ((ApiClient) target).decode((JSONObject) response);
        try {
            if (reply.getString("ReturnResult").equals("Y")) {
                callback.showDeleteSuccess();
            } else {
                callback.showDeleteFailure(reply.getJSONObject("Result").getString("Error"));
            }
        } catch (JSONException e) {
            callback.showDeleteFailure(e.getMessage());
        }
    }
}
