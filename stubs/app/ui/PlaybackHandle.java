package app.ui;

// Stand-in for media3's Player as a control panel holds it.
public interface PlaybackHandle {
}
