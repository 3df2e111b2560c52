package o

import android.content.Context
import com.telteno.idp.main.di.UnseenBreachChecker

internal object UnseenBreachCheckerFactory : (drawShadow, convertToRippleDrawableColor) -> UnseenBreachChecker {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): UnseenBreachChecker {
        // Context, Runner and RecoveryCreated are resolved in constructor order; RecoveryCreated
        // needs MainThreadExecutor through RecoveryCreatedFactory.
        return UnseenBreachChecker(scope.RemoteActionCompatParcelizer(Context::class, null, null) as Context, scope.RemoteActionCompatParcelizer(Runner::class, null, null) as Runner, scope.RemoteActionCompatParcelizer(RecoveryCreated::class, null, null) as RecoveryCreated)
    }
}
