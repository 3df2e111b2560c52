/*
 * Defers applying a FixedPage to a PageRow until run, then refreshes the row.
 */
package o;

final class FixedPageRunnable implements Runnable {
    private final PageRow row;
    private final FixedPage fixed;

    FixedPageRunnable(final PageRow row, final FixedPage page) {
        super();
        this.row = row;
        this.fixed = page;
    }

    @Override
    public final void run() {
        PageRow.apply(this.row, this.fixed);
        this.row.refresh();
    }
}
