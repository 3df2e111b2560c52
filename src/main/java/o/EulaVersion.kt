/*
 * Shows an EOL notice as a dialog whose body is a Compose view. newInstance reads the URL and the
 * notice text from string resources into the arguments, and keeps the dismiss callback in a field.
 * When the view is created, the code records in AppPreferences that the dialog was shown. It then
 * composes EolDialogContent only if the URL is non-empty and the text parses into a date.
 * Dismissing the content marks the dialog dismissed, runs the callback and closes the dialog, and
 * any exception is reported.
 */
package o

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import app.AppPreferences
import app.EolDialog as EolDialogContent

internal  class EulaVersion : DialogFragment()
{
    companion object
    {
        // Use this factory to create the dialog. onDismiss lives only in a field, not in the
        // arguments Bundle, so an instance made any other way has none.
        @JvmStatic
        fun newInstance(context: Context, onDismiss: Runnable): EulaVersion
        {
            val args: Bundle = Bundle()

            val fragment = EulaVersion()

            val eolUrl = context.resources.getString(R.string.PRODUCT_URL_EOL)
            val eolText = context.resources.getString(R.string.PRODUCT_EOL)

            args.putString(ARG_EOL_URL, eolUrl)
            // The EOL text is stored under the date key and is parsed into a date later, in
            // onCreateView.
            args.putString(ARG_EOL_DATE, eolText)

            fragment.arguments = args
            fragment.onDismiss = onDismiss

            return fragment
        }

        internal const val ARG_EOL_URL: String = "eolUrl"
        internal const val ARG_EOL_DATE: String = "eolDate"
    }

    private var onDismiss: Runnable? = null

    override fun onCreateView(p0: LayoutInflater, p1: ViewGroup?, p2: Bundle?): View
    {
        val context = requireContext()

        val composeView = ComposeView(context);

        // Marks the dialog as shown every time the view is created; commit writes synchronously,
        // and nothing is recorded when preferences are null.
        val shownPreferences = AppPreferences.preferences
        if (shownPreferences != null)
        {
            val editor = shownPreferences.edit()
            AppPreferences.putValue(editor, "idp_eol_dialog_has_been_shown_since_last_restart", true);
            editor.commit()
        }

        // Disposes the composition when the view tree's lifecycle is destroyed, so it follows the
        // fragment's view rather than the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent(
            {
                    val updateUrl = arguments?.getString(ARG_EOL_URL, "")
                    val updateText = arguments?.getString(ARG_EOL_DATE, "")

                    if (updateText != null)
                    {
                        val updateDate = parseDate(updateText)

                        // If either check fails, the ComposeView stays empty and the dialog shows
                        // no content.
                        if (!updateUrl.isNullOrEmpty() && updateDate != null)
                        {

                            // Runs on each composition of this block, so the dismissed flag is
                            // reset to false whenever the content is shown.
                            val dismissedPreferences = AppPreferences.preferences
                            if (dismissedPreferences != null)
                            {
                                val editor = dismissedPreferences.edit()
                                AppPreferences.putValue(editor, "idp_eol_dialog_dismissed", false);
                                editor.commit()
                            }

                            EolDialogContent(
                                updateUrl,
                                updateDate,
                                {

                                    val preferences = AppPreferences.preferences
                                    if (preferences != null)
                                    {
                                        val editor = preferences.edit()
                                        AppPreferences.putValue(editor, "idp_eol_dialog_dismissed", true);
                                        editor.commit()
                                    }

                                    // If onDismiss throws, dialog.dismiss is skipped and the error
                                    // is reported instead.
                                    try
                                    {
                                        onDismiss?.run();

                                        dialog?.dismiss()
                                    }
                                    catch (e: Exception)
                                    {
                                        reportError(composeView)
                                    }
                                }
                            )
                        }
                    }
            }
        );

        return composeView;
    }
}
