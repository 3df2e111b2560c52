/*
 * Builds a RecoveryCreated around the MainThreadExecutor from the Koin scope;
 * UnseenBreachCheckerFactory resolves this type as its third constructor argument.
 */
package o

import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object RecoveryCreatedFactory : (drawShadow, convertToRippleDrawableColor) -> RecoveryCreated {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): RecoveryCreated {
        return RecoveryCreated(scope.get(MainThreadExecutor::class, null, null) as MainThreadExecutor)
    }
}
