/*
 * Adds two singleton definitions, JoinGetService and HeartBeater, to a Koin module by hand, in the
 * same way Koin's single DSL does it. Each block builds a BeanDefinition, wraps it in a
 * SingleInstanceFactory and indexes it in the module. The object is a one-argument function, so it
 * can be passed wherever a module setup block is expected, and invoke just calls install. The
 * private helpers at the bottom reach Koin members that are not public.
 */
package app

import core.Session as TextValueSource
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import o.KeyValueStore as ParcelRepository
import o.SessionJoiner as JoinGetService
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.definition.KoinDefinition as ModuleRegistrar
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module as RippleUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as ProductIdSaver
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope

internal class SetupDeviceConfig private constructor() : Lambda<Unit>(1), Function1<RippleUtils, Unit> {
    override fun invoke(module: RippleUtils) {
        install(module)
    }

    // Each block below registers one singleton definition with the module.
    fun install(module: RippleUtils) {
        // The lambda runs only when the singleton is first built, not during install.
        // TextValueSource must therefore be resolvable by then from the scope asking for
        // JoinGetService.
        val definition: (Scope, ParametersHolder) -> JoinGetService = { scope, parameterSetParameters ->
            JoinGetService(scope.resolve(TextValueSource::class, null, null) as TextValueSource)
        }
        val statements = ScopeRegistry.Companion
        val transactionDispatcher = DefinitionKind.Singleton
        val emptyList = emptyList<KClass<*>>()
        val factory = JoinGetService::class
        val scopeQualifier: ProductIdSaver? = null
        val scopeDefinition = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras: RippleDrawableCompat
        // The root scope qualifier, the null qualifier and the empty secondary type list mean the
        // object is found only by requesting JoinGetService itself, not any supertype.
        // SingleInstanceFactory builds it once and hands back that same object afterwards.
        instanceFactoryWithExtras = SingleInstanceFactory(BeanDefinition(scopeDefinition, factory, scopeQualifier, definition, transactionDispatcher, emptyList))
        module.register(instanceFactoryWithExtras)
        // When the module was created with createdAtStart, the factory is also queued in
        // eagerInstances. Koin then builds it at start instead of on first request.
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras)

        // HeartBeater depends only on ParcelRepository. Its block repeats the steps above, with
        // this class as the key.
        val definition1: (Scope, ParametersHolder) -> com.telteno.idp.main.di.HeartBeater = { scope, parameterSetParameters
            ->
            com.telteno.idp.main.di.HeartBeater(scope.resolve(ParcelRepository::class, null, null) as ParcelRepository)
        }
        val statements1 = ScopeRegistry.Companion
        val transactionDispatcher1 = DefinitionKind.Singleton
        val emptyList1 = emptyList<KClass<*>>()
        val scopeQualifier1: ProductIdSaver? = null
        val scopeDefinition1 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras1: RippleDrawableCompat
        instanceFactoryWithExtras1 = SingleInstanceFactory(BeanDefinition(scopeDefinition1, com.telteno.idp.main.di.HeartBeater::class, scopeQualifier1, definition1, transactionDispatcher1, emptyList1))
        module.register(instanceFactoryWithExtras1)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras1)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras1)
    }

    companion object {
        val instance = SetupDeviceConfig()
    }
}

// Koin members under the names the lines above call them by.
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private fun ScopeRegistry.Companion.defaultAlpha() = rootScopeQualifier
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private val RippleUtils.autoRegister get() = _createdAtStart
private val RippleUtils.registered get() = eagerInstances
@OptIn(KoinInternalApi::class)
private fun RippleUtils.register(factory: InstanceFactory<*>) = indexPrimaryType(factory)
/**
 * resolve is Scope.get under another name, so the same lookup rules and failures apply.
 */
private fun Scope.resolve(clazz: KClass<*>, qualifier: ProductIdSaver?, parameters: (() -> ParametersHolder)?): Any = get(clazz, qualifier, parameters)
