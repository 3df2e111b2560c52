package o;

/**
 * Runs the final encryption pass that posts the finished blob.
 */
final class EncryptAllRunnable implements Runnable {
    private EntrySync sync;

    EncryptAllRunnable(EntrySync sync) {
        this.sync = sync;
    }

    @Override
    public final void run() {
        sync.encryptAll();
    }
}
