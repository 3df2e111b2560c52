/*
 * Registers the constructor's context with a RippleUtils as a single Context definition. It
 * follows the same build, wrap and hand-over path as the Application variant, but binds no further
 * types.
 */
package o

import android.content.Context
import kotlin.reflect.KClass

class `MaterialAttributes$5`(
    private val context: Context,
) : (RippleUtils) -> Unit {

    override operator fun invoke(utils: RippleUtils) =
        read(utils)

    fun read(
        utils: RippleUtils,
    ) {
        // registers the context as a single definition
        val beatsPerMinute: (drawShadow, convertToRippleDrawableColor) -> Context = { _: drawShadow, _: convertToRippleDrawableColor -> context }
        // Context is the primary type here, so the factory returns the stored context without a
        // cast.
        val stopsCircle: KClass<Context> = Context::class
        val read: doubleAlpha = buildComponents.RemoteActionCompatParcelizer.`RegexUtil$CheckedPatternSyntaxException`()
        val contentType: setShouldLoadFontSynchronously = setShouldLoadFontSynchronously.Singleton
        val extraTypes: List<KClass<*>> =
            emptyList()
        val definition: getFallbackFont<Context> =
            getFallbackFont(read, stopsCircle, null, beatsPerMinute, contentType, extraTypes)
        val drawable: mutate<Context> =
            mutate(definition)
        utils.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(drawable)
        // The wrapped definition joins utils' list only when its RemoteActionCompatParcelizer flag
        // is true.
        if (utils.RemoteActionCompatParcelizer) utils.`FormatUtil$IllegalFormatConversionCategoryException`.add(drawable)

        `TextAppearance$1`(utils, drawable)
    }
}
