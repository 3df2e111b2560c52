/*
 * Returns the Kotlin runtime's current version string, or null when that class cannot be loaded.
 */
package o;

import kotlin.KotlinVersion;

public final class VersionUtils {
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
