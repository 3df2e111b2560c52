package o

import android.content.Context

/**
 * Needs both getCreditCvv and a Context, so creation fails unless the scope can supply both.
 */
internal object AddPasswordToListFactory : Function2<DependencyScope, DefinitionParameters, addPasswordToList> {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): addPasswordToList {
        // The arguments resolve in order, getCreditCvv before Context, as the constructor expects.
        return addPasswordToList(scope.resolve(getCreditCvv::class, null, null), scope.resolve(Context::class, null, null))
    }
}
