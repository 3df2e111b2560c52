/*
 * Builds the Notes instance that several sibling factories depend on, from the ItemType and
 * DebugFlag resolved in the Koin scope.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object NotesFactory : (drawShadow, convertToRippleDrawableColor) -> Notes {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Notes {
        return Notes(scope.get(ItemType::class, null, null) as ItemType, scope.get(DebugFlag::class, null, null) as DebugFlag)
    }
}
