/*
 * Supplies Koin with a PasswordModifiedDate built from the scope's Database and Notes; unlike
 * ModifiedDateFactory, it does not also resolve a DeletedState.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object PasswordModifiedDateFactory : (drawShadow, convertToRippleDrawableColor) -> PasswordModifiedDate {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): PasswordModifiedDate {
        return PasswordModifiedDate(scope.get(Database::class, null, null) as Database, scope.get(Notes::class, null, null) as Notes)
    }
}
