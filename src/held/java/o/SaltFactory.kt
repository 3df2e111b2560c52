package o

internal object SaltFactory : (drawShadow, convertToRippleDrawableColor) -> Salt {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Salt {
        // Only Favorite is resolved; the parameters argument is never read.
        return Salt(scope.RemoteActionCompatParcelizer(Favorite::class, null, null) as Favorite)
    }
}
