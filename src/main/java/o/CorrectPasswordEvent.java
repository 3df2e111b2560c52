/*
 * Immutable message: the password field is final and only the constructor sets it.
 */
package o;

/** Posted on the bus when the master password entered at login is correct; carries that password. */
public class CorrectPasswordEvent {
    public final String password;

    public CorrectPasswordEvent(String password) {
        this.password = password;
    }
}
