/*
 * Validation outcome: Text holds the accepted value, and each Error subtype is one refusal reason,
 * with the length ones carrying the bound that was missed.
 */
package app

/** State of a checked input field: the accepted (normalized) text, or why it was refused. */
sealed class InputState {
    data class Text(val value: String) : InputState()

    sealed class Error : InputState() {
        data class ItemTooShort(val minLength: Int) : Error()
        data class ItemTooLong(val maxLength: Int) : Error()
        object UnsupportedChar : Error()
        object InvalidParams : Error()
        object InvalidEmail : Error()
        object AlreadyMonitored : Error()
    }
}
