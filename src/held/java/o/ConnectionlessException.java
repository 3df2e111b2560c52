/*
 * Holds a fixed message stating that a connectionless client does not support the called method.
 */
package o;

public class ConnectionlessException
extends ConnectionlessBase {
    private final String msg;

    public ConnectionlessException(String string) {
        this.msg = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }
}
