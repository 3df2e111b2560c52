package o

internal object DeletionStatusFactory : (drawShadow, convertToRippleDrawableColor) -> DeletionStatus {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): DeletionStatus {
        // Arguments are positional, so the Database and Notes lookups must stay in the
        // constructor's parameter order.
        return DeletionStatus(scope.RemoteActionCompatParcelizer(Database::class, null, null) as Database, scope.RemoteActionCompatParcelizer(Notes::class, null, null) as Notes)
    }
}
