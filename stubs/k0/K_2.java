package k0;

// Stand-in for media3's Player.Listener (minified k0.K_2): q = a change of playback state (1 idle,
// 2 buffering, 3 ready, 4 ended) or of playWhenReady; w = a playback error.
public interface K_2 {
    default void q(int playbackState, boolean playWhenReady) {
    }

    default void w(G_2 error) {
    }
}
