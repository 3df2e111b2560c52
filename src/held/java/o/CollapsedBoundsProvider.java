/*
 * Supplies a new CollapsedBounds on every get, through one shared instance held in the nested
 * Holder class.
 */
package o;

import java.util.Objects;

public final class CollapsedBoundsProvider implements Provider<Bounds> {

    public static final class Holder {
        public static final CollapsedBoundsProvider INSTANCE = new CollapsedBoundsProvider();
    }

    @Override
    public final Bounds get() {
        return Objects.requireNonNull(new CollapsedBounds(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
