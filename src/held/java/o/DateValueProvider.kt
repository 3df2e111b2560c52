package o

internal object DateValueProvider : Function2<drawShadow, convertToRippleDrawableColor, RequirementsUseCase> {
    override fun invoke(shadow: drawShadow, color: convertToRippleDrawableColor): RequirementsUseCase {
        // Wraps the RequirementsChecker that RequirementsProvider builds.
        return RequirementsUseCase(shadow.RemoteActionCompatParcelizer(RequirementsChecker::class, null, null) as RequirementsChecker)
    }
}
