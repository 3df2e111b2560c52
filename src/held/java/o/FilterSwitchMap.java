/*
 * Builds lookup tables that turn a filter enum constant's ordinal into a fixed case number, so a
 * switch over those numbers keeps working if the enum's constants are reordered or removed.
 */
package o;

// Case numbers for switches over the filter enums; constants missing at runtime are skipped.
final class FilterSwitchMap {
    /**
     * Sized to the enum when the class loads; slots for constants not assigned below stay 0, and a
     * switch over these numbers falls through to its default for them.
     */
    static final int[] comparisonTypeMap = new int[Filter.NumberFilter.ComparisonType.values().length];
    static final int[] matchTypeMap;

    static {
        try {
            // Case numbers start at 1, so 0 marks an unmapped constant; EQUAL, for example, gets 3
            // at whatever ordinal it has.
            comparisonTypeMap[Filter.NumberFilter.ComparisonType.LESS_THAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonTypeMap[Filter.NumberFilter.ComparisonType.GREATER_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonTypeMap[Filter.NumberFilter.ComparisonType.EQUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonTypeMap[Filter.NumberFilter.ComparisonType.BETWEEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        matchTypeMap = new int[Filter.StringFilter.MatchType.values().length];
        try {
            matchTypeMap[Filter.StringFilter.MatchType.REGEXP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            matchTypeMap[Filter.StringFilter.MatchType.BEGINS_WITH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            matchTypeMap[Filter.StringFilter.MatchType.ENDS_WITH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            matchTypeMap[Filter.StringFilter.MatchType.PARTIAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            matchTypeMap[Filter.StringFilter.MatchType.EXACT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            matchTypeMap[Filter.StringFilter.MatchType.IN_LIST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
