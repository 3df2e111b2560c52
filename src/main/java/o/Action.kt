/*
 * Because it is a fun interface, a lambda that returns the name can stand in for it.
 */
package o

/** The action an ActionViewModel stands for, known by its name (a PASSED one needs no load). */
fun interface Action {
    fun name(): String
}
