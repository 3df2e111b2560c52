/*
 * One method with no arguments, no return value and no completion callback.
 */
package app

/** Implemented by the application: reads the user's licence tickets again. */
interface TicketsHost {
    fun refreshTickets()
}
