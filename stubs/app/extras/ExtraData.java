// Stand-in for Fetch2's Extras: the key-value extras a download or request carries (data).
package app.extras;

import java.util.Map;

public class ExtraData {
    public final Map<String, String> data;

    public ExtraData(Map<String, String> data) {
        this.data = data;
    }
}
