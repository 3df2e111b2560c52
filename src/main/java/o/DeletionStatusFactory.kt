/*
 * Resolves a Database and a Notes from the Koin scope and passes them, in that order, to a new
 * DeletionStatus; any parameters are ignored.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object DeletionStatusFactory : (drawShadow, convertToRippleDrawableColor) -> DeletionStatus {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): DeletionStatus {
        return DeletionStatus(scope.get(Database::class, null, null) as Database, scope.get(Notes::class, null, null) as Notes)
    }
}
