package o

import android.content.Context

/**
 * getCreditCvv depends on Context, getEncrypted and getCreditExpiry; getEncrypted in turn needs
 * setUsername.
 */
internal object CreditCvvFactory : Function2<DependencyScope, DefinitionParameters, getCreditCvv> {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): getCreditCvv {
        // The arguments resolve in the order listed, and the first one that fails stops creation.
        return getCreditCvv(scope.resolve(Context::class, null, null), scope.resolve(getEncrypted::class, null, null), scope.resolve(getCreditExpiry::class, null, null))
    }
}
