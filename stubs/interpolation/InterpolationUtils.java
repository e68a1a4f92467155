// Stand-in for Material's AnimationUtils.lerp on ints: start plus the rounded fraction of the way to end.
package interpolation;

public final class InterpolationUtils {
    public static int lerp(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
