/*
 * Names three snackbar display lengths, and the enum carries no values.
 */
package o

enum class SnackbarDuration {
    Short,
    Long,
    Indefinite
}
