package o

import android.content.Context
import kotlin.jvm.functions.Function2

/**
 * Builds an AutofillHelper from eight scope bindings; it reads no injection parameters, so callers
 * need not supply any.
 */
internal object InfoFactory : Function2<InstanceScope, InjectionParameters, AutofillHelper> {
    override fun invoke(scope: InstanceScope, parameters: InjectionParameters): AutofillHelper {
        val googleBillingManager =
            scope.resolve(com.telteno.billing.IabManager::class, null, null) as com.telteno.billing.IabManager
        val generatePasswordUseCase = scope.resolve(GeneratePasswordUseCase::class, null, null) as GeneratePasswordUseCase
        val paymentCardFormatter = scope.resolve(PaymentCardFormatter::class, null, null) as PaymentCardFormatter
        // Resolves the Context binding rather than Application, so it receives whatever Context
        // the scope registers.
        val context = scope.resolve(Context::class, null, null) as Context
        val generateRandomStringUseCase =
            scope.resolve(GenerateRandomStringUseCase::class, null, null) as GenerateRandomStringUseCase
        val logger = scope.resolve(AppLogger::class, null, null) as AppLogger
        val browserUtils = scope.resolve(BrowserUtils::class, null, null) as BrowserUtils
        val getCurrentAutoSpaceAttributeTypeUseCase = scope.resolve(
            GetCurrentAutoSpaceAttributeTypeUseCase::class,
            null,
            null
        ) as GetCurrentAutoSpaceAttributeTypeUseCase
        // Arguments are positional and must match the AutofillHelper constructor order; swapping
        // two entries of the same type would compile but wire them wrong.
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
