package B0;

// Stand-in for media3's DefaultMediaSourceFactory (minified B0.q_2), handed to the player builder.
import android.content.Context;

public final class q_2 {
    public final Context context;

    public q_2(Context context) {
        this.context = context;
    }
}
