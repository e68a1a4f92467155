// Stand-in for media3's DefaultTimeBar as its stop-scrubbing runnable (DispatchRunnable kind 23) reaches it:
// scrollTimeBar(canceled) ends a scrub and draws the bar unpressed.
package app.playerui;

import android.content.Context;
import android.view.View;

public class TimeBarScrubber extends View {
    public boolean scrubbing;
    public boolean lastScrubCanceled;

    public TimeBarScrubber(Context context) {
        super(context);
    }

    public void scrollTimeBar(boolean canceled) {
        scrubbing = false;
        lastScrubCanceled = canceled;
        setPressed(false);
        invalidate();
    }
}
