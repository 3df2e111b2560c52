/*
 * Supplies CanDragView.EMPTY through RemoteActionCompatParcelizer and throws NullPointerException
 * if that value is null. InstanceHolder keeps one factory, created when the holder class is first
 * used.
 */
package o;

import java.util.Objects;

public final class CanDragViewFactory implements updateWillNotDraw<CanDragView> {

    public static final class InstanceHolder {
        public static final CanDragViewFactory INSTANCE = new CanDragViewFactory();
    }

    @Override public final Object RemoteActionCompatParcelizer() {
        CanDragView emptyView = CanDragView.EMPTY;
        Objects.requireNonNull(emptyView, "Cannot return null from a non-@Nullable @Provides method");
        return (CanDragView) emptyView;
    }
}
