// Stand-in for media3's MediaCodecAdapter: a started MediaCodec behind one interface.
package codec;

public interface CodecAdapter {
}
