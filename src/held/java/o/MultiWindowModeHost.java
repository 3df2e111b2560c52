package o;

/**
 * Components that report multi-window mode changes to registered listeners.
 */
public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(ValueListener<MultiWindowModeInfo> listener);

    void removeOnMultiWindowModeChangedListener(ValueListener<MultiWindowModeInfo> listener);
}
