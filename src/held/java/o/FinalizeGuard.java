package o;

final class FinalizeGuard {
    /**
     * Holding the resource here keeps it reachable until this guard is finalized.
     */
    final GuardedResource target;

    FinalizeGuard(GuardedResource resource, GuardTag tag) {
        this.target = resource;
    }

    // Releases the guarded resource once this guard is collected.
    @Override
    protected final void finalize() throws Throwable {
        GuardedResource.release(GuardedResource.handleOf(this.target));
        // The resource is released before the superclass finalizer runs.
        super.finalize();
    }
}
