/*
 * Holds one private string field, initialised to null.
 */
package o;

public final class ConfigHolder {
    private String value = null;
}
