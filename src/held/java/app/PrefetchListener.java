/*
 * Callback for prefetch requests and cancellation; prefetching is neither enabled nor forced
 * unless an implementation overrides the defaults.
 */
package app;

public interface PrefetchListener extends BaseListener {

    void onPrefetch(Remeasurable remeasurable,
                    PrefetchKey fallbackKey, long constraints);

    default boolean isPrefetchEnabled() {
        return false;
    }

    default boolean isPrefetchForced() {
        return false;
    }

    void onCancel();
}
