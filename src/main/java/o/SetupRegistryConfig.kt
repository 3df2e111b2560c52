/*
 * Koin module setup that registers four root-scope singletons, for DoormanBackendApi,
 * ApiAccessSource, RequirementResolver and DateValue, each backed by its provider object. Every
 * block builds a BeanDefinition, wraps it in a SingleInstanceFactory and indexes it under its
 * primary class. When the module was built with created-at-start on, the block also queues the
 * factory for eager creation. The private extensions at the end reach Koin members that are
 * internal or marked KoinInternalApi.
 */
package o

import com.telteno.idp.data.datasource.doorman.DoormanBackendApi
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind as FontLoadMode
import org.koin.core.definition.KoinDefinition as RegistrationAction
import org.koin.core.instance.SingleInstanceFactory as InstanceFactory
import org.koin.core.module.Module as RegistrationHost
import org.koin.core.registry.ScopeRegistry as QualifierRegistry
import app.RequirementResolver as TextValue
import o.ApiAccessSource as ToggleValue
import o.DateValueProvider as DateValueDefinition
import o.DoormanApiProvider as DoormanBackendApiDefinition
import o.RequirementsProvider as TextValueDefinition
import o.ToggleValueProvider as ToggleValueDefinition

internal object SetupRegistryConfig : Lambda<Unit>(1), Function1<RegistrationHost, Unit> {
    override fun invoke(registrationHost: RegistrationHost) {
        configure(registrationHost)
    }

    // Each block registers one singleton definition with the host.
    fun configure(utils: RegistrationHost) {

        // The provider object is the factory lambda Koin calls with the scope and parameters when
        // the instance is first needed.
        val doormanReader = DoormanBackendApiDefinition
        val doormanParcelizer = QualifierRegistry.Companion
        // Places the definition in the root scope, so it resolves without any custom scope being
        // opened.
        val doormanAlpha = doormanParcelizer.rootQualifier()
        val doormanLoadMode = FontLoadMode.Singleton
        // No secondary types, so the instance is found only by its primary class.
        val doormanList = emptyList<KClass<*>>()
        val doormanClass = DoormanBackendApi::class
        // The qualifier argument is null, so the binding is keyed by type alone.
        val doormanFont = BeanDefinition(doormanAlpha, doormanClass, null, doormanReader, doormanLoadMode, doormanList)
        // SingleInstanceFactory creates the instance on the first request and returns that same
        // instance afterwards.
        val doormanFactory = InstanceFactory(doormanFont)
        val doormanRegistration = doormanFactory as Registration
        // Indexes the factory under DoormanBackendApi's type key in this module's mappings.
        utils.register(doormanRegistration)
        // Mirrors Koin's single with createdAtStart: factories in eagerInstances are built when
        // Koin starts rather than on the first get.
        if (utils.isRecording) {
            utils.pending.add(doormanFactory)
        }
        RegistrationAction(utils, doormanRegistration)

        val toggleReader = ToggleValueDefinition
        val toggleParcelizer = QualifierRegistry.Companion
        val toggleAlpha = toggleParcelizer.rootQualifier()
        val toggleLoadMode = FontLoadMode.Singleton
        val toggleList = emptyList<KClass<*>>()
        val toggleClass = ToggleValue::class
        val toggleFont = BeanDefinition(toggleAlpha, toggleClass, null, toggleReader, toggleLoadMode, toggleList)
        val toggleFactory = InstanceFactory(toggleFont)
        val toggleRegistration = toggleFactory as Registration
        utils.register(toggleRegistration)
        if (utils.isRecording) {
            utils.pending.add(toggleFactory)
        }
        RegistrationAction(utils, toggleRegistration)

        val textReader = TextValueDefinition
        val textParcelizer = QualifierRegistry.Companion
        val textAlpha = textParcelizer.rootQualifier()
        val textLoadMode = FontLoadMode.Singleton
        val textList = emptyList<KClass<*>>()
        val textClass = TextValue::class
        val textFont = BeanDefinition(textAlpha, textClass, null, textReader, textLoadMode, textList)
        val textFactory = InstanceFactory(textFont)
        val textRegistration = textFactory as Registration
        utils.register(textRegistration)
        if (utils.isRecording) {
            utils.pending.add(textFactory)
        }
        RegistrationAction(utils, textRegistration)

        val dateReader = DateValueDefinition
        val dateParcelizer = QualifierRegistry.Companion
        val dateAlpha = dateParcelizer.rootQualifier()
        val dateLoadMode = FontLoadMode.Singleton
        val dateList = emptyList<KClass<*>>()
        val dateClass = DateValue::class
        val dateFont = BeanDefinition(dateAlpha, dateClass, null, dateReader, dateLoadMode, dateList)
        val dateFactory = InstanceFactory(dateFont)
        val dateRegistration = dateFactory as Registration
        utils.register(dateRegistration)
        if (utils.isRecording) {
            utils.pending.add(dateFactory)
        }
        RegistrationAction(utils, dateRegistration)
    }
}

// Koin members under the names the lines above call them by.
private typealias Registration = org.koin.core.instance.InstanceFactory<*>
/**
 * Exposes ScopeRegistry's rootScopeQualifier, which is not visible from this package.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private fun QualifierRegistry.Companion.rootQualifier() = rootScopeQualifier
@OptIn(KoinInternalApi::class)
private fun RegistrationHost.register(factory: Registration) = indexPrimaryType(factory)
/**
 * True when the module itself was declared with createdAtStart.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
private val RegistrationHost.isRecording get() = _createdAtStart
/**
 * The module's set of factories queued for eager creation at startup.
 */
@OptIn(KoinInternalApi::class)
private val RegistrationHost.pending get() = eagerInstances
