/*
 * Supplies a RequirementsUseCase that wraps the RequirementsChecker resolved from the given Koin
 * scope by type alone, with no qualifier; the definition parameters are ignored.
 */
package o

import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor
import org.koin.core.scope.Scope as drawShadow
import app.RequirementResolver as RequirementsChecker

internal object DateValueProvider : Function2<drawShadow, convertToRippleDrawableColor, RequirementsUseCase> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): RequirementsUseCase {
        return RequirementsUseCase(shadow.get(RequirementsChecker::class, null, null) as RequirementsChecker)
    }
}
