package imaging;

import java.util.BitSet;

// Stand-in for the library's checked-position set that the merged TaggedCallback keeps: mark(i) sets i.
public class ImageRequest {
    public final BitSet marked;

    public ImageRequest(int size) {
        marked = new BitSet(size);
    }

    public void mark(int index) {
        marked.set(index);
    }
}
