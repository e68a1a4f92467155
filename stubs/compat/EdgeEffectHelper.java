package compat;

// Stand-in for androidx.core's EdgeEffectCompat pre-31 path (called compat.EdgeEffectHelper by the code).
import android.widget.EdgeEffect;

public final class EdgeEffectHelper {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
