/*
 * A value object pairing a Koin module with one instance factory, compared by both parts.
 */
package o

import org.koin.core.instance.InstanceFactory as RippleDrawableCompat
import org.koin.core.module.Module as RippleUtils

class RegistrationAction<R>(
    val module: RippleUtils,
    val factory: RippleDrawableCompat<R>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistrationAction<*>) return false

        if (module != other.module) return false
        if (factory != other.factory) return false

        return true
    }

    /**
     * Standard 31-based mix: a module hash of 2 and a factory hash of 5 give 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
        var result = module.hashCode()
        result = 31 * result + factory.hashCode()
        return result
    }

    /**
     * Prints under the label KoinDefinition rather than the class name.
     */
    override fun toString(): String {
        return "KoinDefinition(module=$module, factory=$factory)"
    }
}
