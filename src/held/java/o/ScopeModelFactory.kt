/*
 * Creates screen models by resolving kClass from the DependencyScope with the optional qualifier,
 * supplying parameters built from function and the creation extras.
 */
package o

import kotlin.reflect.KClass

class ScopeModelFactory(
    private val kClass: KClass<out ScreenModel>,
    private val shadow: DependencyScope,
    private val alpha: DependencyQualifier?,
    private val function: (() -> ParameterHolder)?
) : ModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ScreenModel> create(
        modelClass: Class<T>,
        extras: ModelExtras
    ): T {
        val parameters = ExtrasParameterHolder(function, extras)
        return shadow.resolve(kClass, alpha) { parameters as ParameterHolder } as T
    }
}
