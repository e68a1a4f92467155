// Stand-in for pl.droidsonroids.gif.GifDrawable: shows the GIF's first frame; its listeners hear the end of one loop once the frames' delays have passed (a is addAnimationListener).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    final long loopMillis;
    final Handler handler = new Handler(Looper.getMainLooper());

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, read(res, id));
    }

    GifDrawable(Resources res, byte[] data) {
        super(res, BitmapFactory.decodeByteArray(data, 0, data.length));
        loopMillis = loopMillis(data);
    }

    static byte[] read(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The sum of the frame delays of the graphic control extensions (1/100 s each). */
    static long loopMillis(byte[] data) {
        long total = 0;
        for (int i = 0; i + 5 < data.length; i++) {
            if ((data[i] & 0xFF) == 0x21 && (data[i + 1] & 0xFF) == 0xF9 && data[i + 2] == 4) {
                total += ((data[i + 4] & 0xFF) | ((data[i + 5] & 0xFF) << 8)) * 10L;
                i += 7;
            }
        }
        return total;
    }

    public void addAnimationListener(AnimationListener listener) {
        handler.postDelayed(() -> listener.onAnimationCompleted(0), loopMillis);
    }

    /** addAnimationListener */
    public void a(AnimationListener listener) {
        addAnimationListener(listener);
    }
}
