package app

import kotlin.jvm.internal.Lambda

/**
 * Factory for ProductIdUpdater that ignores the parameters and resolves both dependencies
 * unqualified.
 */
internal class ProductIdFactory private constructor() : Lambda<ProductIdUpdater>(2), Function2<Scope, ParametersHolder, ProductIdUpdater> {
    fun create(scope: Scope, parameterSetParameters: ParametersHolder): ProductIdUpdater {
        // ParcelRepository is resolved before Entry.
        return ProductIdUpdater((scope.resolve(ParcelRepository::class, null, null) as ParcelRepository), (scope.resolve(Entry::class, null, null) as Entry))
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): ProductIdUpdater {
        return create(p1, p2)
    }

    companion object {
        val instance = ProductIdFactory()
    }
}
