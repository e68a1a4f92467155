// Stand-in for media3's SynchronousMediaCodecAdapter (called playback.NavHelper): holds the started codec.
package playback;

import android.media.MediaCodec;

import codec.CodecAdapter;

public class NavHelper implements CodecAdapter {
    public final MediaCodec codec;

    public NavHelper(MediaCodec codec) {
        this.codec = codec;
    }
}
