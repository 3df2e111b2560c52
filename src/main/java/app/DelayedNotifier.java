/*
 * Runnable that calls decryptNextEntry with 0 and, once that completes, has NotifyTask call
 * mergeVault with the enabled flag captured here.
 */
package app;

final class DelayedNotifier implements Runnable {
    final VaultManager country;
    final boolean enabled;

    DelayedNotifier(VaultManager dataProvider, boolean state) {
        this.country = dataProvider;
        this.enabled = state;
    }

    @Override
    public final void run() {
        VaultManager.decryptNextEntry(this.country, 0, new NotifyTask(this));
    }
}
