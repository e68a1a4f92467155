package k0;

// Stand-in for media3's PlaybackException (minified k0.G_2).
public class G_2 extends Exception {
}
