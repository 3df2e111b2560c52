/*
 * Runnable that, when run, passes its stored int to ApiConnection.handleSuspended for the
 * connection it was built with.
 */
package o;

final class OwnerTask implements Runnable {
    final int value;
    final ApiConnection owner;

    @Override
    public final void run() {
        ApiConnection.handleSuspended(owner, value);
    }

    OwnerTask(ApiConnection connection, int i) {
        owner = connection;
        value = i;
    }
}
