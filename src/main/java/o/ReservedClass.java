/*
 * Declares a final class whose body is empty, adding no behaviour.
 */
package o;

public final class ReservedClass {}
