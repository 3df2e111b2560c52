package app;

/** Default icon background colour for entries that have none: the palette's neutral grey. */
public final class ColorDefaults {
    private ColorDefaults() {
    }

    public static String defaultColor() {
        return "#999999";
    }
}
