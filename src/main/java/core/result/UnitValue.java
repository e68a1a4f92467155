/*
 * Defines two identity-compared marker objects: UNINITIALIZED, which SafeLazy uses for an empty
 * slot, and UNIT, which prints as the fixed text below.
 */
package core.result;

public final class UnitValue {
    public static final UnitValue UNINITIALIZED = new UnitValue(0);
    public static final UnitValue UNIT = new UnitValue(1);
    public final int kind;

    public UnitValue(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
