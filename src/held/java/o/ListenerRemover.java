/*
 * Removal callback that takes one stored listener out of its owner registry's listener collection,
 * ignoring the source argument.
 */
package o;

final class ListenerRemover implements RemovalCallback {
    final BooleanState listener;
    final ListenerRegistry owner;

    @Override // o.RemovalCallback
    public final void onRemoved(RemovalSource source) {
        this.owner.listeners.remove(this.listener);
    }

    ListenerRemover(ListenerRegistry registry, BooleanState booleanState) {
        this.owner = registry;
        this.listener = booleanState;
    }
}
