/*
 * Future completed by an explicit set call; its public set widens AbstractFuture's protected one,
 * and instances come only from create.
 */
package o;

import com.google.common.util.concurrent.AbstractFuture;

public final class SafeSet<V> extends AbstractFuture<V> {

    public static <V> SafeSet<V> create() {
        return new SafeSet<>();
    }

    @Override
    public final boolean set(V v) {
        return super.set(v);
    }

    private SafeSet() {
    }
}
