package app.audio;

import android.media.MediaPlayer;

import app.groupmessage.OnSelectionChangedListener;
import app.groupmessage.SectionedSelectAdapter;

/**
 * The one player of the group messages' voice clips (getInstance): mediaPlayer plays the file at
 * currentSource (null while nothing is loaded), so starting a clip stops the one before. Built with
 * a kind it is a callback instead: 2 the check box of a member picker row (target the
 * SectionedSelectAdapter, extra the row's first user): the row's users follow it.
 */
public final class AudioPlayer implements OnSelectionChangedListener {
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
}
