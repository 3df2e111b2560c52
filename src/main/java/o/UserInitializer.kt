/*
 * Single-method suspend interface; the result's payload type is left open.
 */
package o

/** Sets up the ID-protection user at the backend once a purchase went through. */
fun interface UserInitializer {
    suspend fun initialize(): AccessResult<*>
}
