/*
 * A LiveData that relays changes from other LiveData sources, each paired with its own observer in
 * a map kept in insertion order and keyed by source. Each pairing is wrapped in a Source, and the
 * Source, not the caller's observer, is what gets passed to the source LiveData. read() passes
 * every Source to its source's RegexUtil$CheckedPatternSyntaxException, the same call addSource
 * makes for a new source when read is above 0. The no-argument
 * FormatUtil$ExcessiveOrMissingFormatArgumentException passes each Source to its source's read.
 */
package o;

import androidx.lifecycle.LiveData;

import java.util.Map;
import java.util.Objects;

public final class MergedLiveData<T> extends BaseLiveData<T> {

    private InsertionOrderedMap<LiveData<?>, MergedLiveData.Source<?>> sources = new InsertionOrderedMap<>();

    /**
     * Adding a source already present with the same observer does nothing. Adding it with a
     * different observer throws and keeps the original pairing.
     */
    public final <S> void addSource(LiveData<S> source, DataObserver<? super S> onChanged) {
        Objects.requireNonNull(source, "source cannot be null");
        MergedLiveData.Source<S> e = new MergedLiveData.Source<>(source, onChanged);
        MergedLiveData.Source<?> existing = sources.putIfAbsent(source, e);
        if (existing != null && existing.observer != onChanged) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        // Only observe the new source right away while this LiveData is active.
        if (read > 0) {
            e.liveData.RegexUtil$CheckedPatternSyntaxException(e);
        }
    }

    @Override
    public final void read() {
        for (Map.Entry<LiveData<?>, MergedLiveData.Source<?>> entry : sources) {
            entry.getValue().liveData.RegexUtil$CheckedPatternSyntaxException(entry.getValue());
        }
    }

    @Override
    public final void FormatUtil$ExcessiveOrMissingFormatArgumentException() {
        for (Map.Entry<LiveData<?>, MergedLiveData.Source<?>> entry : sources) {
            entry.getValue().liveData.read(entry.getValue());
        }
    }

    static final class Source<V> implements DataObserver<V> {
        final LiveData<V> liveData;
        final DataObserver<? super V> observer;
        /**
         * Starts at -1, so the first callback is forwarded unless the source's
         * MediaBrowserCompat$ItemReceiver is also -1.
         */
        private int version = -1;

        Source(LiveData<V> liveData, DataObserver<? super V> observer) {
            this.liveData = liveData;
            this.observer = observer;
        }

        @Override
        public final void onChanged(V data) {
            // Forwards only when MediaBrowserCompat$ItemReceiver differs from the last value seen,
            // so repeated callbacks without a change there are dropped.
            boolean notEq = version != liveData.MediaBrowserCompat$ItemReceiver;
            if (notEq) {
                version = liveData.MediaBrowserCompat$ItemReceiver;
                observer.onChanged(data);
            }
        }
    }
}
