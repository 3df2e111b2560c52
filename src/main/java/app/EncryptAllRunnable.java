/*
 * Runnable that, when run, makes the held VaultData encrypt everything.
 */
package app;

final class EncryptAllRunnable implements Runnable {
    private VaultData sync;

    EncryptAllRunnable(VaultData sync) {
        this.sync = sync;
    }

    @Override
    public final void run() {
        sync.encryptAll();
    }
}
