/*
 * Exposes items as a sequence; the default count walks all of it per call.
 */
package o;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public interface CountableSource<T> {
    Sequence<T> getItems();

    default int getCount() {
        return SequencesKt.count(getItems());
    }
}
