package math;

// Stand-in for Guava's IntMath.checkedAdd (called math.SafeMath.addChecked by the code).
public final class SafeMath {
    public static int addChecked(int a, int b) {
        return Math.addExact(a, b);
    }
}
