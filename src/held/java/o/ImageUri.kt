/*
 * Exposes a provider's float function as a plain function, fetching it from the provider on every
 * call.
 */
package o

import kotlin.jvm.internal.Lambda

class ImageUri {
    class FloatMapper(internal val source: FunctionProvider<Function1<Float, Float>>) : Lambda<Float>(1), Function1<Float, Float> {
        override fun invoke(p1: Float): Float = source.value().invoke(p1)
    }
}
