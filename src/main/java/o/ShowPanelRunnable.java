package o;

/**
 * Runs the same three drawer steps as the reopen task: enable the drawer, rebind the credit-card
 * row's click listener, then refresh the drawer contents.
 */
public final class ShowPanelRunnable implements Runnable {
    private generatePassword host;

    public ShowPanelRunnable(generatePassword activity) {
        this.host = activity;
    }

    @Override
    public final void run() {
        generatePassword activity = this.host;
        activity.setDrawerEnabled(true);
        activity.drawerLayout.findViewById(R.id.drawer_credit_cards).setOnClickListener(new CardRowClickListener(activity));
        activity.refreshDrawer();
    }
}
