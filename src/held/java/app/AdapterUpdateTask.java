/*
 * A queued task that hands the SingleDateSelector$1 to QueuedTask and, when executed, calls
 * getDefaultViewModelProviderFactory on the held adapter, discarding the result.
 */
package app;

import o.SingleDateSelector$1;
import o.YearGridAdapter;

final class AdapterUpdateTask extends QueuedTask {
    private final YearGridAdapter adapter;

    AdapterUpdateTask(final YearGridAdapter adapter,
            final SingleDateSelector$1 parent) {
        super(parent);
        this.adapter = adapter;
    }

    @Override
    public void execute() {
        adapter.getDefaultViewModelProviderFactory();
    }
}
