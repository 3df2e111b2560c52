package o

internal object CopyFactory : (drawShadow, convertToRippleDrawableColor) -> Copy {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Copy {
        // Same single Favorite lookup as SaltFactory; parameters are ignored.
        return Copy(scope.RemoteActionCompatParcelizer(Favorite::class, null, null) as Favorite)
    }
}
