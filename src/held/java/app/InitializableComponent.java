/*
 * Base for components that register with their host when constructed and are initialized once,
 * tracked by a private flag. initialize() calls the onInitialize() hook and only marks the
 * component done, notifying the host, when that hook returns false. forceInitialize() skips the
 * hook, runs onBeforeInitialize() and marks the component done unconditionally. Both throw if the
 * flag is already set.
 */
package app;

import o.MaterialCalendar$3;

abstract class InitializableComponent extends MaterialCalendar$3 {
    private boolean initialized;

    InitializableComponent(ComponentHost componentHost) {
        super(componentHost);
        // Registration happens before any subclass constructor body runs, so the host receives a
        // partly built object.
        host.registerComponent(this);
    }

    protected final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (!this.initialized) {
            // A subclass returning true from onInitialize() is left unmarked here
            if (!onInitialize()) {
                host.onComponentInitialized();
                this.initialized = true;
                return;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    protected void onBeforeInitialize() {
    }

    public final void forceInitialize() {
        if (!this.initialized) {
            onBeforeInitialize();
            host.onComponentInitialized();
            this.initialized = true;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    protected abstract boolean onInitialize();

    final boolean isInitialized() {
        return this.initialized;
    }
}
