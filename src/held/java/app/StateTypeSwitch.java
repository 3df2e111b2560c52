/*
 * Builds a lookup table from StateTypes.MediaItem constant values to case numbers 1 through 7,
 * filled once when the class loads.
 */
package app;

// Maps each StateTypes.MediaItem constant (1-based) to its switch case.
final class StateTypeSwitch {
    /**
     * Sized to the array returned by FormatUtil$ExcessiveOrMissingFormatArgumentException().
     * Entries that are never assigned stay 0, so a lookup returning 0 matches none of the seven
     * cases.
     */
    static final int[] caseIndex = new int[StateTypes.MediaItem.FormatUtil$ExcessiveOrMissingFormatArgumentException().length];

    static {
        // Each store has its own try so that a NoSuchFieldError for one constant leaves only that
        // slot at 0 while the rest are still filled. For example, a constant with value 3 fills
        // caseIndex[2]. A value outside the array's range throws ArrayIndexOutOfBoundsException,
        // which these handlers do not catch.
        try {
            caseIndex[StateTypes.MediaItem.RegexUtil$CheckedPatternSyntaxException - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndex[StateTypes.MediaItem.RemoteActionCompatParcelizer - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndex[StateTypes.MediaItem.read - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndex[StateTypes.MediaItem.IconCompatParcelizer - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndex[StateTypes.MediaItem.write - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndex[StateTypes.MediaItem.FormatUtil$ExcessiveOrMissingFormatArgumentException - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndex[StateTypes.MediaItem.FormatUtil$IllegalFormatConversionCategoryException - 1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
