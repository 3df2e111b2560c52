/*
 * A single boolean switch, implemented by SyntheticDataMitigationFlag.
 */
package o;

public interface BooleanFlag {
   boolean isEnabled();
}
