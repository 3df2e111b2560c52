/*
 * Registers nine singleton definitions on a Koin module, one block per type. Each block is keyed
 * by its class at the root scope, with no qualifier and no secondary types. The creation functions
 * are not written inline: each one comes from a definition object and is adapted by the private
 * instance extensions at the bottom into the (Scope, ParametersHolder) -> T shape that
 * BeanDefinition takes. Every block follows the same order: build the BeanDefinition, wrap it in a
 * SingleInstanceFactory, index it by primary type, then queue it for eager creation if the module
 * asks for that.
 */
package app

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import com.telteno.idp.domain.model.Breach
import o.AutoSpaceFriendlyTypeDefinition as SetupIapsUrlConfigLambda8
import o.AutofillAlertDefinition as SetupIapsUrlConfigLambda5
import o.AutofillHintTypesDefinition as SetupIapsUrlConfigLambda2
import o.BreachMapDefinition as SetupIapsUrlConfigLambda9
import o.DoesAnyHintExistInAutofillFieldTypes
import o.EmailVariation as EmailVariationStore
import o.EmailVariationDefinition as SetupIapsUrlConfigLambda1
import o.IabManagerDefinition as SetupIapsUrlConfigLambda4
import o.LimitedItemsRepository as AutoSpaceTypeStore
import o.MainThreadExecutor
import o.MonitoredItemsRequestCacheDefinition as SetupIapsUrlConfigLambda7
import o.ResultLoader
import o.ResultLoaderDefinition as SetupIapsUrlConfigLambda3
import o.ScanItemsRequestCacheDefinition as SetupIapsUrlConfigLambda10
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

/**
 * The class is a function of one module, so its shared instance can serve as a module setup block.
 * invoke only forwards to install.
 */
internal class SetupIapsUrlConfig private constructor() : Lambda<Unit>(1), Function1<RippleUtils, Unit> {
    override fun invoke(module: RippleUtils) {
        install(module)
    }

    // Each block below registers one singleton definition with the module.
    fun install(module: RippleUtils) {
        // createAutofillHintTypes on SetupIapsUrlConfigLambda2 makes this object, called once,
        // when the singleton is first needed.
        val definition: (Scope, ParametersHolder) -> DoesAnyHintExistInAutofillFieldTypes = SetupIapsUrlConfigLambda2.instance
        val statements = ScopeRegistry.Companion
        val transactionDispatcher = DefinitionKind.Singleton
        val emptyList = emptyList<KClass<*>>()

        val factory = DoesAnyHintExistInAutofillFieldTypes::class

        val scopeQualifier: ProductIdSaver? = null
        val scopeDefinition = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras: RippleDrawableCompat
        // The primary type is the only lookup key. Because the secondary type list is empty,
        // asking Koin for any supertype of DoesAnyHintExistInAutofillFieldTypes finds nothing.
        instanceFactoryWithExtras = SingleInstanceFactory(BeanDefinition(scopeDefinition, factory, scopeQualifier, definition, transactionDispatcher, emptyList))
        // indexPrimaryType files the factory under a key made from the class, the null qualifier
        // and the root scope qualifier.
        module.register(instanceFactoryWithExtras)
        // The flag is checked in every block. With createdAtStart off, nothing here is built until
        // it is first requested.
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras)

        // createMainThreadExecutor on SetupIapsUrlConfigLambda5 makes the executor. As a
        // singleton, every component that resolves MainThreadExecutor receives the same object.
        val definition1: (Scope, ParametersHolder) -> MainThreadExecutor = SetupIapsUrlConfigLambda5.instance
        val stm = ScopeRegistry.Companion
        val service = DefinitionKind.Singleton
        val emptyList1 = emptyList<KClass<*>>()

        val factory1 = MainThreadExecutor::class

        val scopeQualifier1: ProductIdSaver? = null
        val scopeDefinition1 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras1: RippleDrawableCompat
        instanceFactoryWithExtras1 = SingleInstanceFactory(BeanDefinition(scopeDefinition1, factory1, scopeQualifier1, definition1, service, emptyList1))
        module.register(instanceFactoryWithExtras1)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras1)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras1)

        // createResultLoader on SetupIapsUrlConfigLambda3 makes ResultLoader. Koin calls it with
        // the scope that made the request and that request's parameters.
        val definition2: (Scope, ParametersHolder) -> ResultLoader = SetupIapsUrlConfigLambda3.instance
        val stm1 = ScopeRegistry.Companion
        val service1 = DefinitionKind.Singleton
        val emptyList2 = emptyList<KClass<*>>()

        val factory2 = ResultLoader::class

        val scopeQualifier2: ProductIdSaver? = null
        val scopeDefinition2 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras2: RippleDrawableCompat
        instanceFactoryWithExtras2 = SingleInstanceFactory(BeanDefinition(scopeDefinition2, factory2, scopeQualifier2, definition2, service1, emptyList2))
        module.register(instanceFactoryWithExtras2)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras2)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras2)

        // read on SetupIapsUrlConfigLambda1 makes EmailVariationStore. Several definition objects
        // have a method called read, but each instance extension binds to its own object, so the
        // calls stay separate.
        val definition3: (Scope, ParametersHolder) -> EmailVariationStore = SetupIapsUrlConfigLambda1.instance
        val builder = ScopeRegistry.Companion
        val service2 = DefinitionKind.Singleton
        val emptyList3 = emptyList<KClass<*>>()

        val factory3 = EmailVariationStore::class

        val scopeQualifier3: ProductIdSaver? = null
        val scopeDefinition3 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras3: RippleDrawableCompat
        instanceFactoryWithExtras3 = SingleInstanceFactory(BeanDefinition(scopeDefinition3, factory3, scopeQualifier3, definition3, service2, emptyList3))
        module.register(instanceFactoryWithExtras3)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras3)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras3)

        // CreatedDateFactory's unqualified get of IabManager matches a definition keyed like this
        // one, by class alone at the root scope.
        val definition4: (Scope, ParametersHolder) -> com.telteno.billing.IabManager = SetupIapsUrlConfigLambda4.instance
        val statements1 = ScopeRegistry.Companion
        val transactionDispatcher1 = DefinitionKind.Singleton
        val emptyList4 = emptyList<KClass<*>>()

        val scopeQualifier4: ProductIdSaver? = null
        val scopeDefinition4 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras4: RippleDrawableCompat
        instanceFactoryWithExtras4 = SingleInstanceFactory(BeanDefinition(scopeDefinition4, com.telteno.billing.IabManager::class, scopeQualifier4, definition4, transactionDispatcher1, emptyList4))
        module.register(instanceFactoryWithExtras4)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras4)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras4)

        // MonitoredItemsRequestCache and, further down, ScanItemsRequestCache are different
        // classes and so different keys. Each keeps its own cached object, even though both come
        // from read methods.
        val definition5: (Scope, ParametersHolder) -> com.telteno.idp.domain.model.MonitoredItemsRequestCache = SetupIapsUrlConfigLambda7.instance
        val statements2 = ScopeRegistry.Companion
        val transactionDispatcher2 = DefinitionKind.Singleton
        val emptyList5 = emptyList<KClass<*>>()

        val scopeQualifier5: ProductIdSaver? = null
        val scopeDefinition5 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras5: RippleDrawableCompat
        instanceFactoryWithExtras5 = SingleInstanceFactory(BeanDefinition(scopeDefinition5, com.telteno.idp.domain.model.MonitoredItemsRequestCache::class, scopeQualifier5, definition5, transactionDispatcher2, emptyList5))
        module.register(instanceFactoryWithExtras5)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras5)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras5)

        // createAutoSpaceFriendlyType on SetupIapsUrlConfigLambda8 makes AutoSpaceTypeStore, under
        // its own class key.
        val definition6: (Scope, ParametersHolder) -> AutoSpaceTypeStore = SetupIapsUrlConfigLambda8.instance
        val statements3 = ScopeRegistry.Companion
        val transactionDispatcher3 = DefinitionKind.Singleton
        val emptyList6 = emptyList<KClass<*>>()

        val factory4 = AutoSpaceTypeStore::class

        val scopeQualifier6: ProductIdSaver? = null
        val scopeDefinition6 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras6: RippleDrawableCompat
        instanceFactoryWithExtras6 = SingleInstanceFactory(BeanDefinition(scopeDefinition6, factory4, scopeQualifier6, definition6, transactionDispatcher3, emptyList6))
        module.register(instanceFactoryWithExtras6)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras6)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras6)

        // ScanItemsRequestCache comes from read on SetupIapsUrlConfigLambda10. Like every block
        // here, it is created lazily unless the module sets createdAtStart.
        val definition7: (Scope, ParametersHolder) -> com.telteno.idp.domain.model.ScanItemsRequestCache = SetupIapsUrlConfigLambda10.instance
        val customScoreboardAdapter = ScopeRegistry.Companion
        val iabService = DefinitionKind.Singleton
        val emptyList7 = emptyList<KClass<*>>()

        val scopeQualifier7: ProductIdSaver? = null
        val scopeDefinition7 = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras7: RippleDrawableCompat
        instanceFactoryWithExtras7 = SingleInstanceFactory(BeanDefinition(scopeDefinition7, com.telteno.idp.domain.model.ScanItemsRequestCache::class, scopeQualifier7, definition7, iabService, emptyList7))
        module.register(instanceFactoryWithExtras7)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras7)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras7)

        // DebugLogSettings stands for BreachCache<String, List<Breach>>. A KClass carries no type
        // arguments, so the key is BreachCache alone, and a request for BreachCache with other
        // type arguments would receive this same map.
        val definition8: (Scope, ParametersHolder) -> DebugLogSettings = SetupIapsUrlConfigLambda9.instance
        val extent = ScopeRegistry.Companion
        val source = DefinitionKind.Singleton
        val targetFactory = emptyList<KClass<*>>()

        val scopeQualifier8: ProductIdSaver? = null
        val sInitialValue = ScopeRegistry.Companion.defaultAlpha()
        val instanceFactoryWithExtras8: RippleDrawableCompat
        instanceFactoryWithExtras8 = SingleInstanceFactory(BeanDefinition(sInitialValue, DebugLogSettings::class, scopeQualifier8, definition8, source, targetFactory))
        module.register(instanceFactoryWithExtras8)
        if (module.autoRegister) {
            module.registered.add(instanceFactoryWithExtras8)
        }
        ModuleRegistrar(module, instanceFactoryWithExtras8)
    }

    companion object {
        val instance = SetupIapsUrlConfig()
    }
}

// Koin members under the names the lines above call them by.
private typealias DebugLogSettings = BreachCache<String, List<Breach>>
/**
 * rootScopeQualifier is internal to Koin, which is why the visibility checks are suppressed. It
 * names the scope that every definition in this file belongs to.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private fun ScopeRegistry.Companion.defaultAlpha() = rootScopeQualifier
/**
 * _createdAtStart is a single module-wide flag, so its value applies to all nine blocks alike.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private val RippleUtils.autoRegister get() = _createdAtStart
/**
 * eagerInstances holds the module's factories that Koin instantiates at start rather than on first
 * request.
 */
private val RippleUtils.registered get() = eagerInstances
/**
 * indexPrimaryType is marked KoinInternalApi, so calling it needs this opt-in.
 */
@OptIn(KoinInternalApi::class)
private fun RippleUtils.register(factory: InstanceFactory<*>) = indexPrimaryType(factory)

// Each definition object's creation function, as the (Scope, ParametersHolder) -> T the lines above take.
private val SetupIapsUrlConfigLambda1.instance: (Scope, ParametersHolder) -> EmailVariationStore get() = this::read
/**
 * Each extension is a bound method reference taken when install reads it. The definition therefore
 * holds that object's function, not a result computed ahead of time.
 */
private val SetupIapsUrlConfigLambda2.instance: (Scope, ParametersHolder) -> DoesAnyHintExistInAutofillFieldTypes get() = this::createAutofillHintTypes
private val SetupIapsUrlConfigLambda3.instance: (Scope, ParametersHolder) -> ResultLoader get() = this::createResultLoader
/**
 * Four of the objects (Lambda1, Lambda4, Lambda7 and Lambda10) have a read method. The receiver
 * type decides which read is bound.
 */
private val SetupIapsUrlConfigLambda4.instance: (Scope, ParametersHolder) -> com.telteno.billing.IabManager get() = this::read
private val SetupIapsUrlConfigLambda5.instance: (Scope, ParametersHolder) -> MainThreadExecutor get() = this::createMainThreadExecutor
private val SetupIapsUrlConfigLambda7.instance: (Scope, ParametersHolder) -> com.telteno.idp.domain.model.MonitoredItemsRequestCache get() = this::read
private val SetupIapsUrlConfigLambda8.instance: (Scope, ParametersHolder) -> AutoSpaceTypeStore get() = this::createAutoSpaceFriendlyType
/**
 * createBreachMap supplies the BreachCache registered under DebugLogSettings.
 */
private val SetupIapsUrlConfigLambda9.instance: (Scope, ParametersHolder) -> DebugLogSettings get() = this::createBreachMap
private val SetupIapsUrlConfigLambda10.instance: (Scope, ParametersHolder) -> com.telteno.idp.domain.model.ScanItemsRequestCache get() = this::read
