/*
 * Callback contract only: a load reports success through onDone, failure through onError.
 */
package o

/** Host of an ActionViewModel load. */
interface ActionHost {
    /** Told when a load finished, or failed with its result. */
    interface Listener {
        fun onDone()
        fun onError(result: LoadResult)
    }
}
