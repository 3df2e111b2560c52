/*
 * Decides whether the end-of-life dialog is due from two inputs: the configured date resource,
 * which becomes null when blank or unparsable, and the shown flag that EulaDialog writes.
 */
package app

import android.content.Context
import java.time.LocalDate
import java.time.format.DateTimeParseException

/** Tells whether this app version has an end-of-life date configured and the dialog was not yet shown since the app started. */
object EolChecker {
    const val SHOWN_KEY = "idp_eol_dialog_has_been_shown_since_last_restart"

    @JvmStatic
    fun eolDate(context: Context): LocalDate? {
        val text = context.getString(R.string.PRODUCT_EOL)
        if (text.isBlank()) return null
        return try {
            LocalDate.parse(text.trim())
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * With no preferences loaded, the flag reads as null, so a valid date alone makes this true.
     */
    @JvmStatic
    fun isEndOfLife(context: Context): Boolean =
        eolDate(context) != null && AppPreferences.preferences?.getBoolean(SHOWN_KEY, false) != true
}
