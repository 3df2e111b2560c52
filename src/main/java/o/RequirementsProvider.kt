/*
 * Builds a RequirementsChecker from the repository resolved from the Koin scope, plus one fixed
 * ApiRequirement, "dis2" with 1. Further requirements would be added as more elements of the
 * array.
 */
package o

import com.telteno.idp.data.datasource.doorman.json.ApiRequirement
import org.koin.core.parameter.ParametersHolder as convertToRippleDrawableColor
import org.koin.core.scope.Scope as drawShadow
import app.RequirementResolver as RequirementsChecker
import o.ApiAccessSource as DoormanRepository

internal object RequirementsProvider : Function2<drawShadow, convertToRippleDrawableColor, RequirementsChecker> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): RequirementsChecker {
        val value = shadow.get(DoormanRepository::class, null, null) as DoormanRepository
        val requirements = arrayOf(ApiRequirement(
            "dis2",
            1
        ))
        // The spread operator passes each array element as a separate vararg argument.
        return RequirementsChecker(value, *requirements)
    }
}
