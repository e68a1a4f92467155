package u0;

import java.io.IOException;

// Stand-in for a media3 loading period holder (minified u0.d_2): a() completes, a.v(error) fails.
public abstract class d_2 {
    public Listener a;

    public abstract void a();

    public interface Listener {
        void v(IOException error);
    }
}
