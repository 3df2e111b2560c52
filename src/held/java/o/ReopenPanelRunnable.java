package o;

public final class ReopenPanelRunnable implements Runnable {
    private MainActivity host;

    public ReopenPanelRunnable(MainActivity activity) {
        this.host = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.host;
        // The drawer is enabled before its click listener is attached and it is refreshed.
        activity.setDrawerEnabled(true);
        activity.drawerLayout.findViewById(2131296563).setOnClickListener(new CloseDrawerClickListener(activity));
        activity.refreshDrawer();
    }
}
