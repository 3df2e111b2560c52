package o

internal object RecoveryCreatedFactory : (drawShadow, convertToRippleDrawableColor) -> RecoveryCreated {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): RecoveryCreated {
        // Only MainThreadExecutor is looked up; the caller's parameters never affect the result.
        return RecoveryCreated(scope.RemoteActionCompatParcelizer(MainThreadExecutor::class, null, null) as MainThreadExecutor)
    }
}
