/*
 * A Runnable that asks the adapter, through the static RegexUtil$CheckedPatternSyntaxException,
 * for a MaterialDatePicker$1 snapshot. When one exists, it passes the snapshot, the context and
 * the spec to FormatUtil$IllegalFormatConversionCategoryException, then calls
 * getActivityResultRegistry.
 */
package app;

import o.MaterialDatePicker$1;
import o.YearGridAdapter;

final class SetUserPropertyTask implements Runnable {
    private final YearGridAdapter adapter;
    private final boolean nullify;
    private final RequestContext current;
    private final PropertySpec spec;

    SetUserPropertyTask(YearGridAdapter adapter, boolean nullify,
            RequestContext current, PropertySpec spec) {
        this.adapter = adapter;
        this.nullify = nullify;
        this.current = current;
        this.spec = spec;
    }

    @Override
    public void run() {
        MaterialDatePicker$1 snapshot =
                YearGridAdapter.RegexUtil$CheckedPatternSyntaxException(adapter);
        // With no snapshot it only logs through the adapter's error log and returns, skipping both
        // later adapter calls.
        if (snapshot == null) {
            adapter.PlaybackStateCompat().errorLog()
                   .log("Discarding data. Failed to set user property");
            return;
        }
        // When nullify is true, null is passed in place of current.
        adapter.FormatUtil$IllegalFormatConversionCategoryException(snapshot,
                nullify ? null : current, spec);
        adapter.getActivityResultRegistry();
    }
}
