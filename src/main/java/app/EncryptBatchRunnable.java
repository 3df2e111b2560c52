/*
 * Runs one pass over pending entries and, once it completes, schedules encryption again for the
 * same VaultData, so passes keep chaining.
 */
package app;

final class EncryptBatchRunnable implements Runnable {
    final VaultData sync;
    EncryptBatchRunnable(VaultData sync) {
        this.sync = sync;
    }

    @Override
    public final void run() {
        sync.encryptPending(0, new CompletionListener() {
            @Override
            public final void onComplete() {
                VaultData.scheduleEncryption(sync);
            }
        });
    }
}
