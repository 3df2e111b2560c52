/*
 * Lazy initializer that resolves LicenseNoFeatureViewModel through Koin. It takes the store from
 * the owner producer, the extras from the extras producer or the fragment, and the scope from the
 * fragment's Koin scope.
 */
package o

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner as StoreOwner
import androidx.lifecycle.viewmodel.CreationExtras as ModelExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as ScopeQualifier

class MonitoringViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ScopeQualifier?,
    private val ownerProducer: () -> Any?,
    private val extrasProducer: (() -> Any?)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> LicenseNoFeatureViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): LicenseNoFeatureViewModel {
        // The owner producer's result must be a ViewModelStoreOwner, otherwise this cast throws.
        val viewModelStore = (ownerProducer() as StoreOwner).viewModelStore
        // Falls back to the fragment's own extras when none are produced
        val defaultViewModelCreationExtras = (extrasProducer?.invoke() as ModelExtras?)
            ?: fragment.defaultViewModelCreationExtras
        // The store keeps the resolved instance, so later calls for the same owner and qualifier
        // get it back rather than a new one.
        return resolveViewModel(
            LicenseNoFeatureViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parametersProducer
        ) as LicenseNoFeatureViewModel
    }
}
