/*
 * Runnable that disconnects the client of the listener's connection after a sign-out, with a
 * message naming the client's class.
 */
package o;

final class SignOutDisconnectTask implements Runnable {
    final SignOutListener trigger;

    @Override
    public final void run() {
        // The message is the client's runtime class name followed by " disconnecting because it
        // was signed out."
        ApiConnection.clientOf(trigger.connection).disconnect(new StringBuilder().append(ApiConnection.clientOf(trigger.connection).getClass().getName()).append(" disconnecting because it was signed out.").toString());
    }

    SignOutDisconnectTask(SignOutListener listener) {
        trigger = listener;
    }
}
