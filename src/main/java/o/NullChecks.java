/*
 * Returns the given value, throwing NullPointerException through Objects.requireNonNull when it is
 * null.
 */
package o;

import java.util.Objects;

public final class NullChecks {
    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
