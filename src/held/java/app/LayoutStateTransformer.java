/*
 * Returns a LayoutState built from a given state plus bounds, or plus a scale and flag.
 */
package app;

public interface LayoutStateTransformer {
    LayoutState withBounds(LayoutState state, Bounds.RemoteActionCompatParcelizer bounds);

    LayoutState withScale(LayoutState state, float scale, boolean flag);
}
