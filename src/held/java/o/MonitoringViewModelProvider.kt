package o

import androidx.fragment.app.Fragment

/**
 * Resolves the view model lazily from the store of the owner that ownerProducer returns.
 */
class MonitoringViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: ScopeQualifier?,
    private val ownerProducer: () -> Any?,
    private val extrasProducer: (() -> Any?)?,
    private val parametersProducer: (() -> Any?)?,
) : () -> LicenseNoFeatureViewModel {

    override fun invoke(): LicenseNoFeatureViewModel {
        // The owner must be a StoreOwner or the cast throws.
        val viewModelStore = (ownerProducer() as StoreOwner).viewModelStore
        // Falls back to the fragment's own extras when none are produced
        val defaultViewModelCreationExtras = (extrasProducer?.invoke() as ModelExtras?)
            ?: fragment.defaultViewModelCreationExtras
        return ViewModelResolver.resolve(
            LicenseNoFeatureViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            qualifier,
            ComponentScopes.scopeOf(fragment),
            parametersProducer
        ) as LicenseNoFeatureViewModel
    }
}
