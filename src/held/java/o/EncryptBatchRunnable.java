package o;

/**
 * Encrypts one batch of up to 200 entries, then reschedules to handle what remains.
 */
final class EncryptBatchRunnable implements Runnable {
    final EntrySync sync;
    EncryptBatchRunnable(EntrySync sync) {
        this.sync = sync;
    }

    @Override
    public final void run() {
        sync.encryptPending(0, new DoneCallback() {
            @Override
            public final void onDone() {
                EntrySync.scheduleEncryption(sync);
            }
        });
    }
}
