/*
 * Builds an UnseenBreachChecker for Koin from three scope lookups: the Android Context, the
 * UnseenBreachPolicy imported here under the alias Runner, and the RecoveryCreated that
 * RecoveryCreatedFactory produces. Any missing definition makes Koin's get throw.
 */
package o

import android.content.Context
import com.telteno.idp.main.di.UnseenBreachChecker
import o.UnseenBreachPolicy as Runner
import org.koin.core.scope.Scope as drawShadow
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor

internal object UnseenBreachCheckerFactory : (drawShadow, convertToRippleDrawableColor) -> UnseenBreachChecker {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): UnseenBreachChecker {
        return UnseenBreachChecker(scope.get(Context::class, null, null) as Context, scope.get(Runner::class, null, null) as Runner, scope.get(RecoveryCreated::class, null, null) as RecoveryCreated)
    }
}
