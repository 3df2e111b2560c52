/*
 * Undo stack of states whose history list holds every state replaced by push. pop restores the
 * latest saved state, and reset clears history, returns to the initial state, then calls onReset.
 */
package o;

import java.util.ArrayList;
import java.util.List;

public abstract class StateStack<T> implements StateHistory<T> {

    private final T initial;
    private final List<T> history;
    private T current;

    public StateStack(T initial) {
        this.initial = initial;
        this.history = new ArrayList<>();
        this.current = initial;
    }

    public final T getInitial() {
        return initial;
    }

    @Override
    public final T getCurrent() {
        return current;
    }

    @Override
    public final void push(T newState) {
        history.add(current);
        current = newState;
    }

    @Override
    public final void pop() {
        // After push(a) from initial state i, pop returns to i; a second pop throws because the
        // history is empty.
        if (!history.isEmpty()) {
            current = history.remove(history.size() - 1);
        } else {
            throw new IllegalStateException("Check failed.");
        }
    }

    @Override
    public final void reset() {
        history.clear();
        current = getInitial();
        onReset();
    }

    protected abstract void onReset();
}
