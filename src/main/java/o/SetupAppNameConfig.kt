/*
 * Registers ten classes as Koin factory definitions in a module handed in by the caller. Each
 * block pairs a factory object, a Function2 of scope and parameters, with the class it produces,
 * wraps a BeanDefinition tied to the root scope qualifier in a FactoryInstanceFactory, and indexes
 * it in the module under that class. The module only holds these mappings; no factory runs until
 * Koin has loaded the module and something asks for the class, and then it runs once per request.
 * The private helpers at the end reach Koin members under the names the blocks use.
 */
package o

import app.CountryViewModel as setTime
import app.CreatedDateFactory.Companion.instance as CreatedDateFactory
import app.MonitoredItemViewModel as VoucherAdoptionRequest
import app.ProductIdFactory.Companion.instance as SetProductIdFactory
import app.SetTimeFactory.Companion.instance as TimeFactory
import app.VerifyResponse
import o.ActionViewModel as setProduct_id
import o.BreachDetailsViewModel as getProduct_id
import o.InitStatusViewModel as getCreatedDate
import o.ItemsViewModel as setReason
import o.LicenseNoFeatureViewModel as setInfo
import o.UserInitViewModel as getModifiedDate
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition as DependencyDefinition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.definition.KoinDefinition as ModuleRegistrar
import org.koin.core.instance.FactoryInstanceFactory as TextAppearanceConfig
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module as RippleUtils
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.qualifier.Qualifier as GetInputFieldDependanciesMapFactory
import org.koin.core.registry.ScopeRegistry as QualifierRegistry
import org.koin.core.scope.Scope as DependencyScope

/**
 * Its invoke takes the module to fill, so the object has the shape of a module declaration body.
 */
internal object SetupAppNameConfig : Function1<RippleUtils, Unit> {
    // Registers a factory definition for each type in the given module.
    override fun invoke(rippleUtils: RippleUtils) {
        // Declaring the Function2 type with setReason checks at compile time that ReasonFactory
        // produces the class it is registered under.
        val function2: Function2<DependencyScope, DefinitionParameters, setReason> = ReasonFactory
        // Each definition is bound to the root scope qualifier, so it belongs to the root scope
        // rather than to a named scope.
        val getInputFieldDependanciesMapFactory: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        // Arguments in order: scope qualifier, primary class, null qualifier, the factory,
        // Kind.Factory and no secondary types, so lookups find it only by setReason::class;
        // FactoryInstanceFactory builds a new instance on each request instead of caching one.
        val instanceFactory: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory, setReason::class, null, function2, DefinitionKind.Factory, emptyList()))
        // Indexing stores the factory under a key made from the primary class, the null qualifier
        // and the root scope qualifier; Koin reads these mappings when it loads the module, so
        // this must happen before loading.
        rippleUtils.register(instanceFactory)
        // Pairs the module and factory in a KoinDefinition, the value Koin's definition DSL
        // returns for chaining; the indexing above already completes the registration.
        ModuleRegistrar(rippleUtils, instanceFactory)
        // The remaining blocks repeat the same steps with only the factory object and the class
        // changed, so both must be replaced together when a block is copied.
        val function22: Function2<DependencyScope, DefinitionParameters, VerifyRequest> = VerifyRequestFactory
        val getInputFieldDependanciesMapFactory2: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory2: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory2, VerifyRequest::class, null, function22, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory2)
        ModuleRegistrar(rippleUtils, instanceFactory2)
        // TimeFactory is the instance property of app.SetTimeFactory's companion, imported under
        // that name, and is registered under setTime.
        val function23: Function2<DependencyScope, DefinitionParameters, setTime> = TimeFactory
        val getInputFieldDependanciesMapFactory3: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory3: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory3, setTime::class, null, function23, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory3)
        ModuleRegistrar(rippleUtils, instanceFactory3)
        // ProductIdFactory here and SetProductIdFactory in a later block are different objects,
        // registered under getProduct_id and setProduct_id respectively.
        val function24: Function2<DependencyScope, DefinitionParameters, getProduct_id> = ProductIdFactory
        val getInputFieldDependanciesMapFactory4: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory4: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory4, getProduct_id::class, null, function24, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory4)
        ModuleRegistrar(rippleUtils, instanceFactory4)
        val function25: Function2<DependencyScope, DefinitionParameters, VoucherAdoptionRequest> = VoucherAdoptionRequestFactory
        val getInputFieldDependanciesMapFactory5: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory5: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory5, VoucherAdoptionRequest::class, null, function25, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory5)
        ModuleRegistrar(rippleUtils, instanceFactory5)
        val function27: Function2<DependencyScope, DefinitionParameters, setInfo> = SetInfoFactory
        val getInputFieldDependanciesMapFactory7: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory7: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory7, setInfo::class, null, function27, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory7)
        ModuleRegistrar(rippleUtils, instanceFactory7)
        // CreatedDateFactory is likewise the companion instance from app, registered under
        // getCreatedDate.
        val function28: Function2<DependencyScope, DefinitionParameters, getCreatedDate> = CreatedDateFactory
        val getInputFieldDependanciesMapFactory8: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory8: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory8, getCreatedDate::class, null, function28, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory8)
        ModuleRegistrar(rippleUtils, instanceFactory8)
        val function29: Function2<DependencyScope, DefinitionParameters, setProduct_id> = SetProductIdFactory
        val getInputFieldDependanciesMapFactory9: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory9: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory9, setProduct_id::class, null, function29, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory9)
        ModuleRegistrar(rippleUtils, instanceFactory9)
        val function210: Function2<DependencyScope, DefinitionParameters, getModifiedDate> = ModifiedDateRequestFactory
        val getInputFieldDependanciesMapFactory10: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory10: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory10, getModifiedDate::class, null, function210, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory10)
        ModuleRegistrar(rippleUtils, instanceFactory10)
        // VerifyResponse is imported from app directly, while its factory is not imported and so
        // is looked up in package o.
        val function211: Function2<DependencyScope, DefinitionParameters, VerifyResponse> = VerifyResponseFactory
        val getInputFieldDependanciesMapFactory11: GetInputFieldDependanciesMapFactory = QualifierRegistry.provide()
        val instanceFactory11: RippleDrawableCompat = TextAppearanceConfig(DependencyDefinition(getInputFieldDependanciesMapFactory11, VerifyResponse::class, null, function211, DefinitionKind.Factory, emptyList()))
        rippleUtils.register(instanceFactory11)
        // After this tenth indexing the module holds all ten factories, but none of the classes
        // has been created yet.
        ModuleRegistrar(rippleUtils, instanceFactory11)
    }
}

// Koin members under the names the lines above call them by.
private typealias RippleDrawableCompat = InstanceFactory<*>
/**
 * rootScopeQualifier is not visible outside Koin, so the suppression lets this file read it;
 * definitions built with it match Koin's own root-scope lookups.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private fun QualifierRegistry.Companion.provide() = rootScopeQualifier
/**
 * indexPrimaryType carries Koin's internal-API marker, so the opt-in is needed to call it; it
 * indexes only the primary type, and none of the definitions above list secondary types.
 */
@OptIn(KoinInternalApi::class)
private fun RippleUtils.register(factory: InstanceFactory<*>) = indexPrimaryType(factory)
