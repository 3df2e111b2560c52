package o

internal object AttributionIdFactory : (drawShadow, convertToRippleDrawableColor) -> AttributionId {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): AttributionId {
        // Only ItemType is resolved; the result never depends on the parameters argument.
        return AttributionId(scope.RemoteActionCompatParcelizer(ItemType::class, null, null) as ItemType)
    }
}
