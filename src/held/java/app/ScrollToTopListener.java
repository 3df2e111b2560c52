/*
 * When a tab is reselected, scrolls that tab's ListPage back to position 0. If no page exists at
 * that index, it does nothing.
 */
package app;

public final class ScrollToTopListener implements TabbedPager.OnTabReselectedListener {
    private TabbedPager pager;

    @Override
    public final void onTabReselected(int i) {
        ListPage listPage;
        listPage = (ListPage) this.pager.pages.getPage(i);
        if (listPage != null) {
            listPage.recyclerView.scrollToPosition(0);
        }
    }

    public ScrollToTopListener(TabbedPager pager) {
        this.pager = pager;
    }
}
