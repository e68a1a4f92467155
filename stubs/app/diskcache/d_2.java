// Stand-in for the disk cache's StrictLineReader (minified app.diskcache.d_2): b is the charset its lines
// are decoded with.
package app.diskcache;

import java.nio.charset.Charset;

public class d_2 {
    public final Charset b;

    public d_2(Charset b) {
        this.b = b;
    }
}
