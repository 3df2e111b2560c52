/*
 * A concrete StatusBase subclass that declares no members of its own.
 */
package o;

public class DerivedStatus extends StatusBase {}
