package o

internal object DeletedStateFactory : (drawShadow, convertToRippleDrawableColor) -> DeletedState {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): DeletedState {
        // Only EmailVariation is resolved, and the parameters argument is left unused.
        return DeletedState(scope.RemoteActionCompatParcelizer(EmailVariation::class, null, null) as EmailVariation)
    }
}
