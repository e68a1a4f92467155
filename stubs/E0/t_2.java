package E0;

// Stand-in for media3's DefaultDataSource.Factory (minified E0.t_2): where the player reads media from.
import android.content.Context;

public final class t_2 {
    public final Context context;

    public t_2(Context context) {
        this.context = context;
    }
}
