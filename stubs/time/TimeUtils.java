// Stand-in for ThreeTen's LocalTime.ofNanoOfDay, on java.time.
package time;

import java.time.LocalTime;

public final class TimeUtils {
    public static LocalTime fromNanoOfDay(long nanoOfDay) {
        return LocalTime.ofNanoOfDay(nanoOfDay);
    }
}
