/*
 * Creates a ModifiedDate from the scope's Database, Notes and DeletedState. The last of these is
 * the type that DeletedStateFactory builds from an EmailVariation.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object ModifiedDateFactory : (drawShadow, convertToRippleDrawableColor) -> ModifiedDate {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): ModifiedDate {
        return ModifiedDate(scope.get(Database::class, null, null) as Database, scope.get(Notes::class, null, null) as Notes, scope.get(DeletedState::class, null, null) as DeletedState)
    }
}
