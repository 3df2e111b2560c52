/*
 * Sealed result of a backend call. Success carries data of any type, while Error and its subtypes
 * carry none. Error extends AccessResult<Nothing> and T is covariant, so a single Error object
 * fits any AccessResult<T>.
 */
package o

/** Outcome of an ID-protection backend call: the data it returned, or the kind of error that stopped it. */
sealed class AccessResult<out T> {
    data class Success<out T>(val data: T) : AccessResult<T>()

    /**
     * A failed call. A plain Error is a server failure; Kind1 means the backend could not be
     * reached, and the Kind2 errors are licence answers that send the user to another screen.
     */
    open class Error : AccessResult<Nothing>() {
        /** The backend could not be reached; what was last shown stays valid. */
        object Kind1 : Error()

        sealed class Kind2 : Error() {
            /** The licence must be checked again in the settings. */
            object Kind2A : Kind2()
            /** The licence carries no ID-protection feature. */
            object Kind2B : Kind2()
            /** The licence must be upgraded to use ID protection. */
            object Kind2C : Kind2()
        }
    }
}
