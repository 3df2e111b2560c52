/*
 * Passes each observed value, cast to Boolean, to the api's error dialog.
 */
package o

internal class ShowErrorDialogObserver internal constructor(
    private val api: TwitterApi
) : ValueObserver {
    override fun onChanged(value: Any?) {
        api.showErrorDialog(value as Boolean)
    }
}
