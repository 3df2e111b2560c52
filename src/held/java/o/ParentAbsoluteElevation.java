/*
 * Component that registers with its ServiceHost when built and allows exactly one initialization.
 */
package o;

abstract class ParentAbsoluteElevation extends ComponentBase {
    private boolean initialized;

    ParentAbsoluteElevation(final ServiceHost host) {
        super(host);
        this.host.registerComponent(this);
    }

    final boolean isInitialized() {
        return this.initialized;
    }

    protected final void checkInitialized() {
        if (!this.isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The flag is set only after both calls return, so if onInitialize throws, the component
        // stays uninitialized and initialize can be called again.
        this.onInitialize();
        this.host.onComponentInitialized();
        this.initialized = true;
    }

    protected abstract boolean onInitialize();
}
