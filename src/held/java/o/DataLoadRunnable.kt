/*
 * Posts a load state built from the default field types, then passes those same defaults to the
 * callback.
 */
package o

class DataLoadRunnable(
    private val source: LocalAutofillDataSource,
    private val callback: FieldTypesCallback
) : Runnable {
    override fun run() {
        source.state.post(LoadState.create(24, 3, FieldTypeDefaults.DEFAULT))
        callback.onResult(FieldTypeDefaults.DEFAULT)
    }
}
