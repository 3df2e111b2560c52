/*
 * Holds an error's message and code, both nullable, mutable and null by default.
 */
package o

data class ErrorContainer (

    var message: String? = null,
    var code: String? = null

)
