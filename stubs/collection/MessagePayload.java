package collection;

// Stand-in for the ArrayMap a Firebase RemoteMessage gives as its data (called collection.MessagePayload by
// the code): a String map whose field size is its entry count.
import java.util.HashMap;

public class MessagePayload extends HashMap<String, String> {
    public int size;

    @Override
    public String put(String key, String value) {
        String old = super.put(key, value);
        size = super.size();
        return old;
    }
}
