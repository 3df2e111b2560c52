package o

internal object PasswordListFactory : (drawShadow, convertToRippleDrawableColor) -> PasswordList {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): PasswordList {
        // Same lookups as DeletionStatus; parameters are ignored, and a wrongly typed result
        // throws ClassCastException here.
        return PasswordList(scope.RemoteActionCompatParcelizer(Database::class, null, null) as Database, scope.RemoteActionCompatParcelizer(Notes::class, null, null) as Notes)
    }
}
