package o;

/**
 * Deferred step that forwards the notifier's flag to the provider's listeners.
 */
final class NotifyTask extends DeferredTask {
    private DelayedNotifier notifier;

    NotifyTask(DelayedNotifier delayedNotifier) {
        this.notifier = delayedNotifier;
    }

    @Override
    public final void execute() {
        DataProvider.notifyListeners(this.notifier.country, this.notifier.enabled);
    }
}
