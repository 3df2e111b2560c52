/*
 * Relays CollapsingBase lifecycle callbacks to a Listener. Enter and remove run the superclass
 * step first and then report item changes only when the item list is non-empty. Exit, dismiss and
 * gravity updates are passed on unconditionally.
 */
package o;

public final class ExpandableHelper
extends CollapsingBase {
    private ItemList<Item<?>> items;
    private Listener listener;

    /**
     * Both items and listener must be non-null before any lifecycle callback reaches this, or it
     * throws NullPointerException.
     */
    private final void notifyListenerIfNeeded() {
        if (!this.items.isEmpty()) {
            this.listener.onItemsChanged(this);
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        this.notifyListenerIfNeeded();
    }

    @Override
    protected final void onUpdate(Gravity gravity, int value) {
        Listener listener = this.listener;
        listener.onGravityChanged(gravity, value);
    }

    @Override
    protected final void onDismiss() {
        this.listener.onDetach();
    }

    @Override
    public final void onExit() {
        super.onExit();
        this.listener.onExit(this);
    }

    @Override
    public final void onRemove() {
        super.onRemove();
        this.notifyListenerIfNeeded();
    }

    final ItemList<Item<?>> getItems() {
        return this.items;
    }
}
