/*
 * Builds a function object that registers its constructor's context with a RippleUtils as an
 * Application definition and then binds that definition to extra types. read assembles a
 * getFallbackFont from a qualifier taken from buildComponents, the Application class, a factory
 * lambda and the Singleton kind, and wraps it in mutate. It hands the result to utils. It then
 * adds Context and Application to the definition's class list and stores the binding's definition
 * once per class.
 */
package o

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass

class `MaterialAttributes$4`(
    private val context: Context,
) : (RippleUtils) -> Unit {

    override operator fun invoke(utils: RippleUtils) =
        read(utils)

    fun read(
        utils: RippleUtils,
    ) {
        // registers the context as a single definition, also bound to Context and Application
        val beatsPerMinute: (drawShadow, convertToRippleDrawableColor) -> Application = { _: drawShadow, _: convertToRippleDrawableColor -> context as Application }
        // Application is the primary type, so the factory must cast the stored context to it.
        val stopsCircle: KClass<Application> = Application::class
        // The same qualifier value is later read back from the definition to build each binding
        // key.
        val read: doubleAlpha = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val contentType: setShouldLoadFontSynchronously = setShouldLoadFontSynchronously.Singleton
        val extraTypes: List<KClass<*>> =
            emptyList()
        val definition: getFallbackFont<Application> =
            getFallbackFont(read, stopsCircle, null, beatsPerMinute, contentType, extraTypes)
        val drawable: mutate<Application> =
            mutate(definition)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(drawable)
        // Adds the wrapped definition to utils' list only when utils' RemoteActionCompatParcelizer
        // flag is true.
        if (utils.RemoteActionCompatParcelizer) utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(drawable)

        val binding: `TextAppearance$1`<Application> =
            `TextAppearance$1`(utils, drawable)
        val classes: Array<KClass<*>> =
            arrayOf(
                Context::class,
                Application::class,
            )
        val beanDefinition: getFallbackFont<Application> = binding.read.RemoteActionCompatParcelizer
        // The two classes are appended to whatever the definition already lists, rather than
        // replacing that list.
        beanDefinition.`MediaBrowserCompat$CustomActionResultReceiver` =
            beanDefinition.`MediaBrowserCompat$CustomActionResultReceiver` + classes
        // Each class gets its own key built from that class plus two values read from the
        // definition. So one definition is reachable under both Context and Application.
        for (kClass in classes) {
            val key: String = updateMeasureState.`RegexUtil$CheckedPatternSyntaxException`(
                kClass,
                binding.read.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer_3,
                binding.read.RemoteActionCompatParcelizer.read,
            )
            binding.`FormatUtil$ExcessiveOrMissingFormatArgumentException`.read.put(key, binding.read)
        }
    }
}
