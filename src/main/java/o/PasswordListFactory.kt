/*
 * Creates a PasswordList from a Database and a Notes looked up in the Koin scope, the same pair
 * that DeletionStatusFactory and PasswordModifiedDateFactory request.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object PasswordListFactory : (drawShadow, convertToRippleDrawableColor) -> PasswordList {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): PasswordList {
        return PasswordList(scope.get(Database::class, null, null) as Database, scope.get(Notes::class, null, null) as Notes)
    }
}
