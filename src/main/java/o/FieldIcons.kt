/*
 * The highlighted icon needs both a positive count and a non-null value; either one alone gives
 * the plain icon.
 */
package o

/** Icon of a leaked breach field: highlighted when a value of it leaked, plain otherwise. */
object FieldIcons {
    fun iconFor(titleRes: Int, count: Int, value: Any?): Int =
        if (count > 0 && value != null) R.drawable.ic_leaked_field_highlighted else R.drawable.ic_leaked_field
}
