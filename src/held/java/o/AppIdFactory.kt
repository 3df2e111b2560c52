package o

internal object AppIdFactory : (drawShadow, convertToRippleDrawableColor) -> AppId {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): AppId {
        // ResultLoader comes before Notes; the two nulls passed to each lookup never change per
        // call.
        return AppId(scope.RemoteActionCompatParcelizer(ResultLoader::class, null, null) as ResultLoader, scope.RemoteActionCompatParcelizer(Notes::class, null, null) as Notes)
    }
}
