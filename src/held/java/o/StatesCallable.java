/*
 * Runs a store query for one spec id and a key and value pair, making sure the service reached
 * through StatesTask is initialized first.
 */
package o;

import java.util.concurrent.Callable;

final class StatesCallable implements Callable {
    private final StatesTask states;
    private final SpecInfo spec;
    private final String key;
    private final String value;

    StatesCallable(final StatesTask states, final SpecInfo spec, final String key, final String value) {
        super();
        this.states = states;
        this.spec = spec;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() throws Exception {
        states.service.ensureInitialized();
        return states.service.getStore().query(this.spec.id, this.key, this.value);
    }
}
