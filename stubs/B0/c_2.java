package B0;

// Stand-in for media3's Id3Decoder.FramePredicate (minified B0.c_2): which ID3 frames to keep.
public interface c_2 {
    boolean a(int majorVersion, int id0, int id1, int id2, int id3);
}
