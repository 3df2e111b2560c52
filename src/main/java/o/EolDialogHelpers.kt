/*
 * Top-level functions, so the dialog code calls them without an instance; neither keeps any state.
 */
package o

import android.util.Log
import android.view.View
import android.widget.Toast
import java.time.LocalDate
import java.time.format.DateTimeParseException

/** Helpers of the end-of-life dialog (EulaVersion): reading the PRODUCT_EOL date and reporting a failed close. */

/** The end-of-life date written as yyyy-MM-dd (PRODUCT_EOL); null when the text is blank or no such date. */
fun parseDate(text: String): LocalDate? {
    if (text.isBlank()) {
        return null
    }
    return try {
        // Trimming first lets surrounding spaces pass. Any text not in strict ISO yyyy-MM-dd form,
        // including an impossible day of the month, lands in the catch and yields null.
        LocalDate.parse(text.trim())
    } catch (e: DateTimeParseException) {
        null
    }
}

/** Tells the user the end-of-life dialog could not be closed, on the dialog's own view. */
fun reportError(view: View) {
    Log.e("EulaVersion", "closing the end-of-life dialog failed")
    Toast.makeText(view.context, view.context.getString(R.string.eol_dialog_error), Toast.LENGTH_LONG).show()
}
