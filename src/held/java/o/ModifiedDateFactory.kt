package o

internal object ModifiedDateFactory : (drawShadow, convertToRippleDrawableColor) -> ModifiedDate {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): ModifiedDate {
        // Three lookups in constructor order; DeletedState in turn pulls EmailVariation when built
        // by DeletedStateFactory.
        return ModifiedDate(scope.RemoteActionCompatParcelizer(Database::class, null, null) as Database, scope.RemoteActionCompatParcelizer(Notes::class, null, null) as Notes, scope.RemoteActionCompatParcelizer(DeletedState::class, null, null) as DeletedState)
    }
}
