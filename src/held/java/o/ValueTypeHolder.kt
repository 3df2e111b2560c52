/*
 * Keeps a ValueType privately, and the class declares no members that read it.
 */
package o

public class ValueTypeHolder(private val type: ValueType) {

}
