/*
 * Guards an operation on two packed unit values. Both must have a nonzero raw type and the same
 * unit type, otherwise an IllegalArgumentException names the problem.
 */
package o;

public final class TypeChecks {
    public static final void checkSameType(long first, long second) {
        long firstRawType = PackedUnit.rawType(first);
        // The unspecified check runs first, so describe() is reached only when both types are
        // specified.
        if (firstRawType == 0L || PackedUnit.rawType(second) == 0L) {
            String str = "Cannot perform operation for Unspecified type.";
            throw new IllegalArgumentException(str.toString());
        }
        if (!UnitType.isSame(PackedUnit.typeOf(first), PackedUnit.typeOf(second))) {
            String str2 = "Cannot perform operation for " + UnitType.describe(PackedUnit.typeOf(first)) + " and " + UnitType.describe(PackedUnit.typeOf(second));
            throw new IllegalArgumentException(str2.toString());
        }
    }
}
