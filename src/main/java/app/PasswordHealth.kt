/*
 * Namespace object for password health types; it holds only the strength enum.
 */
package app

/** Password health of vault entries. */
object PasswordHealth {
    /** Strength bucket of one password, from its zxcvbn score. */
    enum class PasswordStrength {
        EMPTY,
        TOO_WEAK,
        MODERATE,
        STRONG
    }
}
