package o

import com.telteno.idp.main.di.UnseenBreachChecker
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The arity passed to Lambda is 1 and must match Function1, so the invoke signature and this
 * constructor argument change together.
 */
internal class SetupTokenConfig : Lambda<Unit>(1), Function1<RippleUtils, Unit> {
    // Each type is bound as a factory definition in the root scope and indexed in the module.
    override fun invoke(rippleUtils: RippleUtils) {
        // The lambda ignores both of its parameters, so FavoriteDependency is built with no
        // arguments and takes nothing from the container; a type that needs injected values needs
        // a lambda that reads them.
        val favoriteFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), FavoriteDependency::class, null, { _, _ -> FavoriteDependency() }, DefinitionKind.Factory, emptyList()))
        // Registration comes before ModuleRegistrar for every definition; keep that order when
        // adding a type so each is handled the same way.
        rippleUtils.registerFactory(favoriteFactory)
        // The resulting ModuleRegistrar is never stored; it is built only for its constructor's
        // effect on rippleUtils and this definition.
        ModuleRegistrar(rippleUtils, favoriteFactory)
        val cardTypeFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CardTypeDependency::class, null, { _, _ -> CardTypeDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(cardTypeFactory)
        ModuleRegistrar(rippleUtils, cardTypeFactory)
        val passwordFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), PasswordDependency::class, null, { _, _ -> PasswordDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(passwordFactory)
        ModuleRegistrar(rippleUtils, passwordFactory)
        val deletionStatusFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), DeletionStatusDependency::class, null, { _, _ -> DeletionStatusDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(deletionStatusFactory)
        ModuleRegistrar(rippleUtils, deletionStatusFactory)
        val passwordModifiedDateFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), PasswordModifiedDateDependency::class, null, { _, _ -> PasswordModifiedDateDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(passwordModifiedDateFactory)
        ModuleRegistrar(rippleUtils, passwordModifiedDateFactory)
        val urlFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), UrlDependency::class, null, { _, _ -> UrlDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(urlFactory)
        ModuleRegistrar(rippleUtils, urlFactory)
        val valueFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), ValueDependency::class, null, { _, _ -> ValueDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(valueFactory)
        ModuleRegistrar(rippleUtils, valueFactory)
        val recoveryCreatedFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), RecoveryCreatedDependency::class, null, { _, _ -> RecoveryCreatedDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(recoveryCreatedFactory)
        ModuleRegistrar(rippleUtils, recoveryCreatedFactory)
        val colorFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), ColorDependency::class, null, { _, _ -> ColorDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(colorFactory)
        ModuleRegistrar(rippleUtils, colorFactory)
        val creditNumberFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CreditNumberDependency::class, null, { _, _ -> CreditNumberDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(creditNumberFactory)
        ModuleRegistrar(rippleUtils, creditNumberFactory)
        val copyFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CopyDependency::class, null, { _, _ -> CopyDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(copyFactory)
        ModuleRegistrar(rippleUtils, copyFactory)
        val notesFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), NotesDependency::class, null, { _, _ -> NotesDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(notesFactory)
        ModuleRegistrar(rippleUtils, notesFactory)
        val appIdFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), AppIdDependency::class, null, { _, _ -> AppIdDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(appIdFactory)
        ModuleRegistrar(rippleUtils, appIdFactory)
        val iosIdFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), IosIdDependency::class, null, { _, _ -> IosIdDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(iosIdFactory)
        ModuleRegistrar(rippleUtils, iosIdFactory)
        val deletedFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), DeletedDependency::class, null, { _, _ -> DeletedDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(deletedFactory)
        ModuleRegistrar(rippleUtils, deletedFactory)
        val attributionIdFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), AttributionIdDependency::class, null, { _, _ -> AttributionIdDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(attributionIdFactory)
        ModuleRegistrar(rippleUtils, attributionIdFactory)
        // UnseenBreachChecker is the only type here imported from outside package o; moving or
        // renaming it means updating the import as well as this definition.
        val unseenBreachCheckerFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), UnseenBreachChecker::class, null, { _, _ -> UnseenBreachChecker() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(unseenBreachCheckerFactory)
        ModuleRegistrar(rippleUtils, unseenBreachCheckerFactory)
        val addPasswordFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), AddPasswordDependency::class, null, { _, _ -> AddPasswordDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(addPasswordFactory)
        ModuleRegistrar(rippleUtils, addPasswordFactory)
        val encryptedFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), EncryptedDependency::class, null, { _, _ -> EncryptedDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(encryptedFactory)
        ModuleRegistrar(rippleUtils, encryptedFactory)
        val creditExpiryFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CreditExpiryDependency::class, null, { _, _ -> CreditExpiryDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(creditExpiryFactory)
        ModuleRegistrar(rippleUtils, creditExpiryFactory)
        val creditCvvFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), CreditCvvDependency::class, null, { _, _ -> CreditCvvDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(creditCvvFactory)
        ModuleRegistrar(rippleUtils, creditCvvFactory)
        // Entry is bound under its own class, so lookups must ask for Entry rather than a name
        // ending in Dependency.
        val entryFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), Entry::class, null, { _, _ -> Entry() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(entryFactory)
        ModuleRegistrar(rippleUtils, entryFactory)
        val modifiedDateFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), ModifiedDateDependency::class, null, { _, _ -> ModifiedDateDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(modifiedDateFactory)
        ModuleRegistrar(rippleUtils, modifiedDateFactory)
        val saltFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), SaltDependency::class, null, { _, _ -> SaltDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(saltFactory)
        ModuleRegistrar(rippleUtils, saltFactory)
        // New bindings follow the same three steps: build the definition with rootQualifier and
        // DefinitionKind.Factory, register it, then pass it to ModuleRegistrar.
        val passwordListFactory = TextAppearanceConfig(InstanceDefinition(ScopeDirectory.rootQualifier(), PasswordListDependency::class, null, { _, _ -> PasswordListDependency() }, DefinitionKind.Factory, emptyList()))
        rippleUtils.registerFactory(passwordListFactory)
        ModuleRegistrar(rippleUtils, passwordListFactory)
    }

    companion object {
        /**
         * JvmField exposes INSTANCE as a plain static field, so Java callers read
         * SetupTokenConfig.INSTANCE directly with no getter. This one shared instance keeps no
         * state, so it can be passed wherever a Function1 of RippleUtils is expected and run more
         * than once.
         */
        @JvmField
        val INSTANCE = SetupTokenConfig()
    }
}
