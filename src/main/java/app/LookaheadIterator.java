package app;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Single-element lookahead: computeNext runs at most once per element until next consumes it.
 */
abstract class LookaheadIterator<T> implements Iterator<T> {

    private State state = State.NOT_READY;
    private T nextValue;

    /**
     * The 'state' of the iterator, signifying whether the computeNext() method should be called.
     */
    enum State {
        READY,
        NOT_READY,
        DONE,
        FAILED
    }

    /**
     * Computes the next element, or calls {@link #endOfData()} when there are no more.
     */
    protected abstract T computeNext();

    /**
     * Marks the iteration as finished.
     *
     * @return always null
     */
    protected final T endOfData() {
        state = State.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        // Once computeNext has thrown, every later hasNext or next call fails with
        // IllegalStateException.
        Preconditions.checkState(state != State.FAILED);

        // if we haven't determined what's next yet, do so.
        switch (state) {
            case DONE: return false;
            case READY: return true;
            default: break;
        }

        // compute next value.
        state = State.FAILED;
        nextValue = computeNext();
        // computeNext signals the end by calling endOfData, which sets DONE; a returned null is
        // otherwise a valid element.
        if (state != State.DONE) {
            state = State.READY;
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = State.NOT_READY;
        T result = nextValue;
        // Drops the reference so the returned element is not retained.
        nextValue = null;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
