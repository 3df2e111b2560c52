/*
 * Pairs a caller-given code with flags that the constructor always sets to 4.
 */
package o;

public final class FlaggedCode {

    public final int flags;
    public final int code;

    public FlaggedCode(int index) {
        this.code = index;
        this.flags = 4;
    }
}
