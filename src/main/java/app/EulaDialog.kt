/*
 * Builds the end-of-life alert and reports its closing to the caller. Callers get it from create,
 * which stores the onClosed callback. onCreateDialog marks the dialog as shown for
 * EolChecker.isEndOfLife, then picks the past or upcoming text by comparing today with the
 * configured date. onDismiss runs the callback after either button or a cancel.
 */
package app

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The end-of-life dialog: this app version stops (or stopped) being supported on the configured
 * date; "update now" opens the update link. However it closes, onClosed runs.
 */
class EulaDialog : DialogFragment() {

    private var onClosed: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // This flag is set before any text is built, so EolChecker.isEndOfLife answers false as
        // soon as the dialog is created, however it then closes.
        AppPreferences.putBoolean(EolChecker.SHOWN_KEY, true)
        // With no valid date, today is used, so the past text shows.
        val eolDate = EolChecker.eolDate(context) ?: LocalDate.now()
        // From the EOL day on, the "past" text is shown.
        val passed = LocalDate.now().isAfter(eolDate.minusDays(1))
        val appName = context.getString(R.string.app_name)
        val body = if (passed) context.getString(R.string.eol_body_past, appName)
        else context.getString(R.string.eol_body, appName, eolDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))
        return AlertDialog.Builder(context)
            .setTitle(R.string.eol_title)
            .setMessage(body)
            .setPositiveButton(R.string.idp_generic_update_now) { _, _ ->
                val url = context.getString(R.string.PRODUCT_URL_EOL)
                // When the link is blank, the button only closes the dialog.
                if (url.isNotBlank()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .setNegativeButton(R.string.idp_generic_ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed?.invoke()
    }

    companion object {
        @JvmStatic
        fun create(context: Context, onClosed: () -> Unit): EulaDialog =
            EulaDialog().apply { this.onClosed = onClosed }
    }
}
