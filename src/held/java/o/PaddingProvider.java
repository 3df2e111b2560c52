/*
 * Implementers supply an item count and bind each indexed item to a target with an animated
 * percent.
 */
package o;

import java.util.Map;

import kotlin.collections.MapsKt;

public interface PaddingProvider {
    int getCount();

    void bindTarget(int index, BindTarget target, int animatedPercent);

    default Map<Object, Integer> getTagMap() { return MapsKt.emptyMap(); }

    /**
     * Each call builds a new TrackDrawable.
     */
    default Object createTrack(int maxProgress) { return new TrackDrawable(maxProgress); }

    default Object findHolder(int index) { return null; }
}
