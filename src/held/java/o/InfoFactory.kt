/*
 * Builds an AutofillHelper for a Koin definition. Each call resolves eight dependencies from the
 * given scope by class alone, with no qualifier and no parameters, casts each result to its class
 * and passes them all to the constructor. The injection parameters are never read. If a definition
 * is missing, or a result is of another class, the call throws before anything is built.
 */
package o

import android.content.Context
import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope

internal object InfoFactory : Function2<InstanceScope, InjectionParameters, AutofillHelper> {
    override fun invoke(scope: InstanceScope, parameters: InjectionParameters): AutofillHelper {
        val googleBillingManager =
            scope.get(com.telteno.billing.IabManager::class, null, null) as com.telteno.billing.IabManager
        val generatePasswordUseCase = scope.get(GeneratePasswordUseCase::class, null, null) as GeneratePasswordUseCase
        val paymentCardFormatter = scope.get(PaymentCardFormatter::class, null, null) as PaymentCardFormatter
        val context = scope.get(Context::class, null, null) as Context
        val generateRandomStringUseCase =
            scope.get(GenerateRandomStringUseCase::class, null, null) as GenerateRandomStringUseCase
        val logger = scope.get(AppLogger::class, null, null) as AppLogger
        val browserUtils = scope.get(BrowserUtils::class, null, null) as BrowserUtils
        val getCurrentAutoSpaceAttributeTypeUseCase = scope.get(
            GetCurrentAutoSpaceAttributeTypeUseCase::class,
            null,
            null
        ) as GetCurrentAutoSpaceAttributeTypeUseCase
        // Arguments are positional, so their order here, not the order of the lookups above, must
        // match the constructor.
        return AutofillHelper(
            googleBillingManager,
            generatePasswordUseCase,
            paymentCardFormatter,
            context,
            generateRandomStringUseCase,
            logger,
            browserUtils,
            getCurrentAutoSpaceAttributeTypeUseCase
        )
    }
}
