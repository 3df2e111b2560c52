/*
 * Completion step for DelayedNotifier: when the decryption it waits on finishes, it merges the
 * vault using the notifier's enabled flag.
 */
package app;

final class NotifyTask implements CompletionListener {
    private DelayedNotifier notifier;

    NotifyTask(DelayedNotifier delayedNotifier) {
        this.notifier = delayedNotifier;
    }

    @Override
    public final void onComplete() {
        VaultManager.mergeVault(this.notifier.country, this.notifier.enabled);
    }
}
