package o;

/**
 * Runs on a scheduler and hands the notification off as a deferred task carrying the stored flag.
 */
final class DelayedNotifier implements Runnable {
    final DataProvider country;
    final boolean enabled;

    DelayedNotifier(DataProvider dataProvider, boolean state) {
        this.country = dataProvider;
        this.enabled = state;
    }

    @Override
    public final void run() {
        DataProvider.sendNotification(this.country, 0, new NotifyTask(this));
    }
}
