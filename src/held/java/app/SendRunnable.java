/*
 * When run, passes a new SendCallback for the stored client to that client's sender.
 */
package app;

public final class SendRunnable implements Runnable {
    private Client client;

    public SendRunnable(Client client) {
        this.client = client;
    }

    @Override
    public final void run() {
        this.client.sender.send(new SendCallback(this.client));
    }
}
