/*
 * A static table filled once when the class loads, holding values 1 to 7, one for each named
 * attribute type.
 */
package o;

// Maps each attribute type to the case index used by ViewAttributeSetter.
final class PropertyTypeMap {
    /**
     * Sized by the enum's length, so a type not assigned below keeps 0, and ViewAttributeSetter's
     * default case ignores 0.
     */
    static final int[] typeIndex = new int[ViewAttribute.AttributeType.values().length];

    static {
        // Each assignment catches NoSuchFieldError, so a constant missing from the enum at run
        // time leaves its slot at 0 instead of failing class initialisation.
        try {
            typeIndex[ViewAttribute.AttributeType.INT_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndex[ViewAttribute.AttributeType.FLOAT_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndex[ViewAttribute.AttributeType.COLOR_DRAWABLE_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndex[ViewAttribute.AttributeType.COLOR_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndex[ViewAttribute.AttributeType.STRING_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndex[ViewAttribute.AttributeType.BOOLEAN_TYPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndex[ViewAttribute.AttributeType.DIMENSION_TYPE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
