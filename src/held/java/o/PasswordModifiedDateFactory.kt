package o

internal object PasswordModifiedDateFactory : (drawShadow, convertToRippleDrawableColor) -> PasswordModifiedDate {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): PasswordModifiedDate {
        // Resolves the same pair as PasswordListFactory; keep Database before Notes to match the
        // constructor.
        return PasswordModifiedDate(scope.RemoteActionCompatParcelizer(Database::class, null, null) as Database, scope.RemoteActionCompatParcelizer(Notes::class, null, null) as Notes)
    }
}
