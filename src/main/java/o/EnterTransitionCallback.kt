/*
 * A contract for an object that exposes three integer values and a reset operation.
 */
package o

interface EnterTransitionCallback
{
    companion object

    val firstValue : Int
    val secondValue : Int
    val thirdValue : Int
    fun reset()

}
