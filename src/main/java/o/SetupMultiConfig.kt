/*
 * Declares a Koin module's bindings. invoke passes the module to declareDefinitions, which repeats
 * one sequence for eight types. Each sequence builds a BeanDefinition in the root scope with no
 * qualifier and no secondary types, wraps it in an instance factory and indexes it in the module.
 * Singleton factories join the eager-creation set only when the module is created at start. Each
 * sequence ends by wrapping the module and factory in a KoinDefinition. The private extensions at
 * the end map the names used here onto Koin's own members.
 */
package o

import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition as getFallbackFont
import org.koin.core.definition.Kind as setShouldLoadFontSynchronously
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory as TextAppearanceConfig
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory as mutate
import org.koin.core.module.Module as RippleUtils
import org.koin.core.registry.ScopeRegistry
import org.koin.core.registry.ScopeRegistry as buildComponents
import o.Attribution as AttributionService
import o.AutofillSetting as AutofillSettingService
import o.CreateFromParcel as ParcelService
import o.MainThread as MainThreadService
import o.NewArray as ArrayService
import o.Username as UsernameService

internal object SetupMultiConfig : Function1<RippleUtils, Unit> {
    /**
     * As a Function1 taking the module, this object can stand in for a module declaration lambda
     * of type Module.() -> Unit.
     */
    override fun invoke(utils: RippleUtils) {
        declareDefinitions(utils)
    }

    // Registers one factory definition and seven singleton definitions in the root scope.
    fun declareDefinitions(utils: RippleUtils) {
        // Binds JoinPut as a factory, unlike the seven singleton bindings below, and it is
        // never added to the eager-creation list.
        val function = JoinPutFactory
        // Every definition here gets the root scope qualifier, so it is registered in the root
        // scope rather than a named one.
        val alpha = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously = setShouldLoadFontSynchronously.Factory
        // With no secondary types, the binding resolves only by its exact class, not by supertypes
        // or interfaces.
        val list = emptyList<KClass<*>>()
        val kClass = JoinPut::class
        // The null qualifier lets the providers' get(type, null, null) calls find these bindings
        // by type alone.
        val font = getFallbackFont(alpha, kClass, null, function, synchronously, list)
        val compat = TextAppearanceConfig(font)
        // Indexes the factory in the module under a key made from its type, qualifier and scope.
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat)
        // The returned KoinDefinition is discarded, so no extra options such as bind are attached.
        `TextAppearance$1`(utils, compat)
        val function1 = AttributionFactory
        val alpha1 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously1 = setShouldLoadFontSynchronously.Singleton
        val list1 = emptyList<KClass<*>>()
        val kClass1 = AttributionService::class
        val font1 = getFallbackFont(alpha1, kClass1, null, function1, synchronously1, list1)
        val compat1 = mutate(font1)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat1)
        // Reads the module's _createdAtStart flag. Only when it is set is the singleton put in
        // eagerInstances, so it is built when Koin starts rather than on first request.
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat1)
        }
        `TextAppearance$1`(utils, compat1)
        // This block and the five after it repeat the singleton pattern, differing only in the
        // supplier object and the bound class.
        val mainThreadFunction = MainThreadFactory
        val alpha2 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously2 = setShouldLoadFontSynchronously.Singleton
        val list2 = emptyList<KClass<*>>()
        val kClass2 = MainThreadService::class
        val font2 = getFallbackFont(alpha2, kClass2, null, mainThreadFunction, synchronously2, list2)
        val compat2 = mutate(font2)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat2)
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat2)
        }
        `TextAppearance$1`(utils, compat2)
        val function2 = AutofillSettingFactory
        val alpha3 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously3 = setShouldLoadFontSynchronously.Singleton
        val list3 = emptyList<KClass<*>>()
        val kClass3 = AutofillSettingService::class
        val font3 = getFallbackFont(alpha3, kClass3, null, function2, synchronously3, list3)
        val compat3 = mutate(font3)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat3)
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat3)
        }
        `TextAppearance$1`(utils, compat3)
        val function3 = CreateFromParcelFactory
        val alpha4 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously4 = setShouldLoadFontSynchronously.Singleton
        val list4 = emptyList<KClass<*>>()
        val kClass4 = ParcelService::class
        val font4 = getFallbackFont(alpha4, kClass4, null, function3, synchronously4, list4)
        val compat4 = mutate(font4)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat4)
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat4)
        }
        `TextAppearance$1`(utils, compat4)
        val function4 = UsernameFactory
        val alpha5 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously5 = setShouldLoadFontSynchronously.Singleton
        val list5 = emptyList<KClass<*>>()
        val kClass5 = UsernameService::class
        val font5 = getFallbackFont(alpha5, kClass5, null, function4, synchronously5, list5)
        val compat5 = mutate(font5)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat5)
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat5)
        }
        `TextAppearance$1`(utils, compat5)
        val function5 = NewArrayFactory
        val alpha6 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously6 = setShouldLoadFontSynchronously.Singleton
        val list6 = emptyList<KClass<*>>()
        val kClass6 = ArrayService::class
        val font6 = getFallbackFont(alpha6, kClass6, null, function5, synchronously6, list6)
        val compat6 = mutate(font6)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat6)
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat6)
        }
        `TextAppearance$1`(utils, compat6)
        val logFunction = LogFactory
        val alpha7 = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val synchronously7 = setShouldLoadFontSynchronously.Singleton
        val list7 = emptyList<KClass<*>>()
        // LogEntry is the last binding; LogFactory supplies it under the same singleton rules.
        val kClass7 = LogEntry::class
        val font7 = getFallbackFont(alpha7, kClass7, null, logFunction, synchronously7, list7)
        val compat7 = mutate(font7)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(compat7)
        if (utils.RemoteActionCompatParcelizer) {
            utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(compat7)
        }
        `TextAppearance$1`(utils, compat7)
    }
}

// Koin members under the names the lines above call them by.
private val ScopeRegistry.Companion.RemoteActionCompatParcelizer get() = this
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private fun ScopeRegistry.Companion.`RegexUtil$CheckedPatternSyntaxException`() = rootScopeQualifier
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private val RippleUtils.RemoteActionCompatParcelizer get() = _createdAtStart
/**
 * The module's set of singleton factories that are created eagerly when Koin starts.
 */
private val RippleUtils.`FormatUtil$IllegalFormatConversionCategoryException` get() = eagerInstances
@OptIn(KoinInternalApi::class)
private fun RippleUtils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(factory: InstanceFactory<*>) = indexPrimaryType(factory)
/**
 * Keeps the factory's type parameter, so the KoinDefinition is typed to the bound class.
 */
private fun <T> `TextAppearance$1`(module: RippleUtils, factory: InstanceFactory<T>) = KoinDefinition(module, factory)
