package k0;

// Stand-in for media3's MediaItem (minified k0.y_2): a(uri) = MediaItem.fromUri, the item to play.
import android.net.Uri;

public final class y_2 {
    public final Uri uri;

    private y_2(Uri uri) {
        this.uri = uri;
    }

    public static y_2 a(Uri uri) {
        return new y_2(uri);
    }
}
