/*
 * Resets the owner's count and current item, sends a message carrying the default status to the
 * owner's target, then reports that status to the listener.
 */
package app;

public final class StatusResetTask implements Runnable {
    private AutofillOperation owner;

    public StatusResetTask(AutofillOperation operation) {
        this.owner = operation;
    }

    @Override
    public final void run() {
        this.owner.state.count = 0;
        this.owner.state.current = null;
        this.owner.state.target.send(AutofillMessages.create(24, 6, AutofillStatuses.DEFAULT));
        AutofillStatus status = AutofillStatuses.DEFAULT;
        // The owner's lock keeps the listener from changing between the null check and the call.
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onStatus(status);
            }
        }
    }
}
