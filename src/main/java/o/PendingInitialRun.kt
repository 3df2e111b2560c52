/*
 * Provides two string checks on the companion, both of which do nothing.
 */
package o

internal class PendingInitialRun {
    companion object {
        fun ensureReadable(value: String) {
            // No-op.
        }

        fun ensureValid(value: String) {
            // No-op.
        }
    }
}
