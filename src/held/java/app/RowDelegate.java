/*
 * Forwards lifecycle calls and accessors to the RowHost given at construction: pause and resume go
 * to the host's selection state, destroy goes to the host itself, and each getter returns the
 * host's matching object. The SelectorCallback methods are answered the same way, so the delegate
 * keeps no state beyond the host reference.
 */
package app;

import android.content.Context;

class RowDelegate implements SelectorCallback {
    protected final RowHost row;

    RowDelegate(RowHost host) {
        Checks.checkNotNull(host);
        row = host;
    }

    public void onPause() {
        // Selection state is fetched on every call rather than cached, so a host that replaces it
        // is followed.
        row.getSelectionState().pause();
    }

    public void onResume() {
        row.getSelectionState().resume();
    }

    public void onDestroy() {
        row.destroy();
    }

    @Override
    public PickerSettings getPickerSettings() {
        return row.getPickerSettings();
    }

    @Override
    public MainThreadChecker getMainThreadChecker() {
        return row.getMainThreadChecker();
    }

    public Style getStyle() {
        return row.getStyle();
    }

    public Store getStore() {
        return row.getStore();
    }

    @Override
    public Context getContext() {
        return row.getContext();
    }

    @Override
    public RuntimeInfo getRuntimeInfo() {
        return row.getRuntimeInfo();
    }

    public Expandable getExpandable() {
        return row.getExpandable();
    }

    public TextInput getTextInput() {
        return row.getTextInput();
    }

    public DatePickerHelper getDatePicker() {
        return row.getDatePicker();
    }

    @Override
    public SelectionState getSelectionState() {
        return row.getSelectionState();
    }
}
