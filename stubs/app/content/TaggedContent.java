package app.content;

import android.content.ClipDescription;
import android.net.Uri;

// Stand-in for androidx.core's InputContentInfoCompat fallback (before API 25): the content, its
// description and link, kept as given.
public class TaggedContent {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public TaggedContent(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }
}
