/*
 * Contract with one query saying whether the implementor is checked.
 */
package o;

public interface CheckedIcon {
    boolean isChecked();
}
