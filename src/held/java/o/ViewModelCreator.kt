/*
 * Builds the AddItemViewModel for a fragment. It takes the store from the owner producer and the
 * extras from the optional producer or the fragment's defaults. It then resolves the model with
 * the qualifier, a factory read from the fragment, and the parameter producer.
 */
package o

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment

public class ViewModelCreator(
    private val fragment: Fragment,
    private val alpha: ViewModelQualifier,
    private val function: () -> Any?,
    private val function1: (() -> Any?)?,
    private val function2: () -> Any?
) : () -> ViewModelBase {
    /** invoked with no arguments */
    override fun invoke(): ViewModelBase {
        return getViewModel()
    }

    fun getViewModel(): ViewModelBase {
        val fragment = this.fragment
        val alpha = this.alpha
        val function = this.function
        val function1 = this.function1
        val function2 = this.function2
        // The producer's result must be a ViewModelStoreProvider, and any other type throws
        // ClassCastException.
        val viewModelStore = (function.invoke() as ViewModelStoreProvider).viewModelStore
        // A missing producer or a null result falls back to the fragment's default creation
        // extras.
        val creationExtras = (function1?.invoke() as ViewModelExtras?)
            ?: fragment.defaultViewModelCreationExtras
        val factory = `CancelableFontCallback$ApplyFont`.read(fragment as ComponentCallbacks)
        val viewModel = MaterialResources.`FormatUtil$IllegalFormatConversionCategoryException`(
            AddItemViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            alpha,
            factory,
            function2
        )
        return viewModel
    }
}
