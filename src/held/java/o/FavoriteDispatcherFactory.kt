package o

internal object FavoriteDispatcherFactory : (drawShadow, convertToRippleDrawableColor) -> FavoriteDispatcher {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): FavoriteDispatcher {
        // Three lookups in constructor order; Favorite itself resolves MonitoredItemsRequestCache,
        // ItemType and Notes through FavoriteFactory.
        return FavoriteDispatcher(scope.RemoteActionCompatParcelizer(MainThreadExecutor::class, null, null) as MainThreadExecutor, scope.RemoteActionCompatParcelizer(Favorite::class, null, null) as Favorite, scope.RemoteActionCompatParcelizer(DebugFlag::class, null, null) as DebugFlag)
    }
}
