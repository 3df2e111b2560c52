/*
 * Supplies TimeUpdater objects to Koin. invoke only forwards to create, and the companion holds
 * the single stateless instance that modules pass as the definition.
 */
package app

import kotlin.jvm.internal.Lambda
import o.SensitiveDataValidator as ReasonProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.CountryRepository as ModifiedDateStore
import app.CountryViewModel as TimeUpdater

/**
 * Factory for TimeUpdater (CountryViewModel) with two resolved dependencies plus the android context of the scope.
 */
internal class SetTimeFactory private constructor() : Lambda<TimeUpdater>(2), Function2<Scope, ParametersHolder, TimeUpdater> {
    fun create(scope: Scope, parameterSetParameters: ParametersHolder): TimeUpdater {
        // androidContext() works only when Koin was started with an Android context and throws
        // otherwise. The repository and validator are looked up without a qualifier, in
        // constructor order.
        return TimeUpdater(scope.get(ModifiedDateStore::class, null, null) as ModifiedDateStore, scope.get(ReasonProvider::class, null, null) as ReasonProvider, scope.androidContext())
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): TimeUpdater {
        return create(p1, p2)
    }

    companion object {
        val instance = SetTimeFactory()
    }
}
