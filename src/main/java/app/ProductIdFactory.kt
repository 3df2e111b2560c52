/*
 * Supplies ProductIdUpdater objects to Koin: invoke forwards to create, which builds a new one
 * from the current scope on every call.
 */
package app

import kotlin.jvm.internal.Lambda
import o.Action as Entry
import o.ActionViewModel as ProductIdUpdater
import o.Repository as ParcelRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for ProductIdUpdater (ActionViewModel) that ignores the parameters and resolves both dependencies
 * unqualified.
 */
internal class ProductIdFactory private constructor() : Lambda<ProductIdUpdater>(2), Function2<Scope, ParametersHolder, ProductIdUpdater> {
    fun create(scope: Scope, parameterSetParameters: ParametersHolder): ProductIdUpdater {
        // The repository comes first and Entry second. parameterSetParameters is never read, so
        // values passed with parametersOf at the call site have no effect here.
        return ProductIdUpdater((scope.get(ParcelRepository::class, null, null) as ParcelRepository), (scope.get(Entry::class, null, null) as Entry))
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): ProductIdUpdater {
        return create(p1, p2)
    }

    companion object {
        val instance = ProductIdFactory()
    }
}
