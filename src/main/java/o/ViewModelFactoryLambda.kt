/*
 * Creates the breach view model on demand. invoke takes the view-model store from the owner
 * producer, chooses the creation extras, and hands the class, store, qualifier, the fragment's
 * Koin scope and the parameter supplier to resolveViewModel.
 */
package o

import androidx.lifecycle.ViewModelStoreOwner as ViewModelStoreHolder
import androidx.lifecycle.viewmodel.CreationExtras as ViewModelExtras
import o.BreachDetailsViewModel as BreachViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder as ParamsHolder
import org.koin.core.qualifier.Qualifier as DefinitionQualifier

import androidx.fragment.app.Fragment

// Resolves the view model from the owner's store, using the fragment's scope and the given parameters
@OptIn(KoinInternalApi::class)
class ViewModelFactoryLambda(
    private val fragment: Fragment,
    private val qualifier: DefinitionQualifier?,
    private val ownerProducer: () -> Any?,
    private val extrasProducer: (() -> Any?)?,
    private val parameters: () -> ParamsHolder
): () -> BreachViewModel {
    override fun invoke(): BreachViewModel {
        val viewModelClass = BreachViewModel::class
        // Throws ClassCastException if the producer's result is not a ViewModelStoreOwner.
        // BreachedItemFragment passes itself through FragmentSupplier.
        val owner = (ownerProducer() as ViewModelStoreHolder).viewModelStore
        // A missing extras producer, or one that returns null, falls back to the fragment's
        // default creation extras.
        val creationExtras = extrasProducer?.invoke() as ViewModelExtras? ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(viewModelClass, owner, null, creationExtras,
            qualifier, fragment.getKoinScope(), parameters)
    }
}
