/*
 * Holds four shared ColorScheme instances, each a ColorSchemeImpl built once at class load from a
 * fixed integer code; each getter returns the same instance every time.
 */
package o;

public final class ColorSchemes {
	private static final ColorScheme LIGHT = new ColorSchemeImpl(1000);
	private static final ColorScheme DARK = new ColorSchemeImpl(1007);
	private static final ColorScheme HIGH_CONTRAST = new ColorSchemeImpl(1008);
	private static final ColorScheme SYSTEM = new ColorSchemeImpl(1002);

    public static ColorScheme getLight() {
    	return LIGHT;
	}

    public static ColorScheme getDark() {
        return DARK;
	}

    public static ColorScheme getHighContrast() { return HIGH_CONTRAST; }

    public static ColorScheme getSystem() {
        return SYSTEM;
	}
}
