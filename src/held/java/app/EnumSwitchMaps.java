/*
 * Maps enum constants to small case numbers for switch statements over FieldJavaType and
 * CollectionKind. Each array is indexed by a constant's ordinal, and the slots hold 1, 2 or 3 in
 * the order listed. Slots not assigned, including any whose constant throws NoSuchFieldError, stay
 * 0, so a switch on them falls to its default branch.
 */
package app;

final class EnumSwitchMaps {
    /**
     * Sized from values().length so every ordinal of the enum has a slot.
     */
    static final int[] $SwitchMap$app$FieldJavaType = new int[FieldJavaType.values().length];
    static final int[] $SwitchMap$app$CollectionKind;

    // Each entry is guarded in case the constant is missing at runtime.
    static {
        try {
            $SwitchMap$app$FieldJavaType[FieldJavaType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$FieldJavaType[FieldJavaType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$FieldJavaType[FieldJavaType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Built inside the static block, after the FieldJavaType entries, and sized the same way
        // from CollectionKind.
        $SwitchMap$app$CollectionKind = new int[CollectionKind.values().length];
        try {
            $SwitchMap$app$CollectionKind[CollectionKind.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$CollectionKind[CollectionKind.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$CollectionKind[CollectionKind.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
