// Stand-in for emoji2's MetadataRepo: the emoji font's typeface and its emoji metadata table ("Emji").
package app.emoji;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

public class FontMetadata {
    public final Typeface typeface;
    public final ByteBuffer metadataList;

    public FontMetadata(Typeface typeface, ByteBuffer metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
    }
}
