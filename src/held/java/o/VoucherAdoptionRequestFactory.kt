package o

import kotlin.jvm.functions.Function2

/**
 * Factory for VoucherAdoptionRequest; its only dependency is the BrowserUtils binding, whatever
 * the local name says.
 */
internal object VoucherAdoptionRequestFactory: Function2<InstanceScope, InjectionParameters, VoucherAdoptionRequest> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): VoucherAdoptionRequest {
        val getPasswordListUseCase = scope.resolve(BrowserUtils::class, null, null) as BrowserUtils
        return VoucherAdoptionRequest(getPasswordListUseCase)
    }
}
