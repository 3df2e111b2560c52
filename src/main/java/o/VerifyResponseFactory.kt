/*
 * Builds an app.VerifyResponse around the GetIsDeletedUseCase resolved from the scope; each call
 * creates a new instance and the injection parameters are not read.
 */
package o

import org.koin.core.parameter.ParametersHolder as InjectionParameters
import org.koin.core.scope.Scope as InstanceScope
import app.VerifyResponse

internal object VerifyResponseFactory : Function2<InstanceScope, InjectionParameters, VerifyResponse> {
    override fun invoke(scope: InstanceScope, parametersHolder: InjectionParameters): VerifyResponse {
        val getIsDeletedUseCase = scope.get(GetIsDeletedUseCase::class, null, null) as GetIsDeletedUseCase
        return VerifyResponse(getIsDeletedUseCase)
    }
}
