/*
 * A refusal is signalled only by throwing; a normal return means the result passes.
 */
package o

/** Checks a loaded result before CheckedResultReader hands it back; a refused result throws. */
interface ResultChecker {
    fun check(result: Result2<*>)
}
