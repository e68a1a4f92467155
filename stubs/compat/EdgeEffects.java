package compat;

// Stand-in for androidx.core's EdgeEffectCompat.Api31Impl (called compat.EdgeEffects by the code).
import android.widget.EdgeEffect;

public final class EdgeEffects {
    public static float getDistance(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
