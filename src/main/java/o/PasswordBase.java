/*
 * Base type whose onRead hook does nothing unless overridden.
 */
package o;

public abstract class PasswordBase {
    public void onRead() {
    }

}
