/*
 * Mutable pair of public int fields, both zero until set.
 */
package o;

public class Params {
    public int primary;
    public int secondary;

    public Params() {
        super();
    }
}
