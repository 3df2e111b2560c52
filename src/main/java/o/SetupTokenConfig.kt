/*
 * Registers a factory definition in the given Koin module for each of a fixed list of types, with
 * UnseenBreachChecker the only one imported from outside package o. Each registration follows the
 * same steps. It builds a definition with no qualifier in the root scope and wraps it in a factory
 * that makes a new instance on every request. It then indexes that factory under its class in the
 * module and pairs it with the module. Only RecoveryCreated's pair is used further, to bind a
 * second type. The lambda holds no state, so running it against another module repeats the same
 * registrations there.
 */
package o

import com.telteno.idp.main.di.UnseenBreachChecker
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition as InstanceDefinition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.definition.KoinDefinition as ModuleRegistrar
import org.koin.core.instance.FactoryInstanceFactory as TextAppearanceConfig
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module as RippleUtils
import org.koin.core.registry.ScopeRegistry
import org.koin.core.registry.ScopeRegistry as ScopeDirectory
import org.koin.dsl.bind

/**
 * Extends Lambda with arity 1 and implements Function1 over the module type, so the object can be
 * passed where a module declaration is expected; invoke receives the module being filled.
 */
internal class SetupTokenConfig : Lambda<Unit>(1), Function1<RippleUtils, Unit> {
    // Each type is bound as a factory definition in the root scope and indexed in the module.
    override fun invoke(rippleUtils: RippleUtils) {
        // Each definition's lambda is the type's factory object, which reads its dependencies
        // from the container.
        val favoriteFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Favorite::class, null, FavoriteFactory, DefinitionKind.Factory, emptyList()))
        // Indexing under the primary type makes Favorite resolvable by type alone. With a null
        // qualifier, the key is the class name plus the root scope qualifier, so another
        // unqualified Favorite definition would target this same key.
        rippleUtils.registerFactory(favoriteFactory)
        // The module-and-factory pair is the receiver bind works on; nothing is attached here, so
        // this definition keeps its empty secondary-type list.
        ModuleRegistrar(rippleUtils, favoriteFactory)
        // Dependencies a factory reads are resolved when an instance is requested, not while this
        // block runs, so the order of these registrations does not limit which of these types a
        // factory may depend on.
        val cardTypeFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CardType::class, null, CardTypeFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(cardTypeFactory)
        ModuleRegistrar(rippleUtils, cardTypeFactory)
        // Factory kind means PasswordFactory runs on every request, so no two callers share a
        // Password instance.
        val passwordFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Password::class, null, PasswordFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(passwordFactory)
        ModuleRegistrar(rippleUtils, passwordFactory)
        val deletionStatusFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), DeletionStatus::class, null, DeletionStatusFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(deletionStatusFactory)
        ModuleRegistrar(rippleUtils, deletionStatusFactory)
        val passwordModifiedDateFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), PasswordModifiedDate::class, null, PasswordModifiedDateFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(passwordModifiedDateFactory)
        ModuleRegistrar(rippleUtils, passwordModifiedDateFactory)
        val urlFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Url::class, null, UrlFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(urlFactory)
        ModuleRegistrar(rippleUtils, urlFactory)
        val valueFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), FavoriteDispatcher::class, null, FavoriteDispatcherFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(valueFactory)
        ModuleRegistrar(rippleUtils, valueFactory)
        val recoveryCreatedFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), RecoveryCreated::class, null, RecoveryCreatedFactory, DefinitionKind.Factory, emptyList()))
        // Indexing must come before the bind on the next line. bind adds BreachRepository to this
        // definition's secondary types and saves a second mapping that points at the same factory,
        // so a request for either type yields a new RecoveryCreated.
        rippleUtils.registerFactory(recoveryCreatedFactory)
        // RecoveryCreated is the BreachRepository the breach view models ask for.
        ModuleRegistrar(rippleUtils, recoveryCreatedFactory) bind BreachRepository::class
        val colorFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Color::class, null, ColorFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(colorFactory)
        ModuleRegistrar(rippleUtils, colorFactory)
        val creditNumberFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CreditNumber::class, null, CreditNumberFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(creditNumberFactory)
        ModuleRegistrar(rippleUtils, creditNumberFactory)
        val copyFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Copy::class, null, CopyFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(copyFactory)
        ModuleRegistrar(rippleUtils, copyFactory)
        val notesFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Notes::class, null, NotesFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(notesFactory)
        ModuleRegistrar(rippleUtils, notesFactory)
        val appIdFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), AppId::class, null, AppIdFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(appIdFactory)
        ModuleRegistrar(rippleUtils, appIdFactory)
        val iosIdFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), IosId::class, null, IosIdFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(iosIdFactory)
        ModuleRegistrar(rippleUtils, iosIdFactory)
        val deletedFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), DeletedState::class, null, DeletedStateFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(deletedFactory)
        ModuleRegistrar(rippleUtils, deletedFactory)
        val attributionIdFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), AttributionId::class, null, AttributionIdFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(attributionIdFactory)
        ModuleRegistrar(rippleUtils, attributionIdFactory)
        // Registered the same way as the types from package o; only its class comes from another
        // package.
        val unseenBreachCheckerFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), UnseenBreachChecker::class, null, UnseenBreachCheckerFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(unseenBreachCheckerFactory)
        ModuleRegistrar(rippleUtils, unseenBreachCheckerFactory)
        val addPasswordFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), AddPasswordToList::class, null, AddPasswordToListFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(addPasswordFactory)
        ModuleRegistrar(rippleUtils, addPasswordFactory)
        val encryptedFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Encrypted::class, null, EncryptedFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(encryptedFactory)
        ModuleRegistrar(rippleUtils, encryptedFactory)
        val creditExpiryFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CreditExpiry::class, null, CreditExpiryFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(creditExpiryFactory)
        ModuleRegistrar(rippleUtils, creditExpiryFactory)
        val creditCvvFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CreditCvv::class, null, CreditCvvFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(creditCvvFactory)
        ModuleRegistrar(rippleUtils, creditCvvFactory)
        // Entry is o.Entry, not the vault pojo of the same name.
        val entryFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Entry::class, null, EntryFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(entryFactory)
        ModuleRegistrar(rippleUtils, entryFactory)
        val modifiedDateFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), ModifiedDate::class, null, ModifiedDateFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(modifiedDateFactory)
        ModuleRegistrar(rippleUtils, modifiedDateFactory)
        val saltFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Salt::class, null, SaltFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(saltFactory)
        ModuleRegistrar(rippleUtils, saltFactory)
        val passwordListFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), PasswordList::class, null, PasswordListFactory, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(passwordListFactory)
        ModuleRegistrar(rippleUtils, passwordListFactory)
    }

    /**
     * One shared instance stands in for the lambda; since it keeps no state, every use performs
     * identical registrations.
     */
    companion object {
        @JvmField
        val INSTANCE = SetupTokenConfig()
    }
}

// Koin members under the names the lines above call them by.
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private fun ScopeRegistry.Companion.rootQualifier() = rootScopeQualifier
/**
 * indexPrimaryType is internal to Koin, hence the opt-in. It stores the factory in the module's
 * mappings under a key built from the definition's primary type, qualifier and scope qualifier,
 * the same kind of key bind saves for secondary types. rootQualifier above reaches
 * rootScopeQualifier through suppressed visibility checks; using it as each definition's scope
 * places these types in the root scope rather than in any custom scope.
 */
@OptIn(KoinInternalApi::class)
private fun RippleUtils.registerFactory(factory: InstanceFactory<*>) = indexPrimaryType(factory)
