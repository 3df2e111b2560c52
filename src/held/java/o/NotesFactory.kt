package o

internal object NotesFactory : (drawShadow, convertToRippleDrawableColor) -> Notes {

    override fun invoke(scope: drawShadow, parameters: convertToRippleDrawableColor): Notes {
        // Order follows the constructor: ItemType first, then DebugFlag; parameters go unused.
        return Notes(scope.RemoteActionCompatParcelizer(ItemType::class, null, null) as ItemType, scope.RemoteActionCompatParcelizer(DebugFlag::class, null, null) as DebugFlag)
    }
}
