package o

/**
 * Passes [LayoutBoundsMode.Hidden] to the given element.
 */
internal suspend fun hideLayout(composableView: LayoutModifierElement) {
    // This function never builds a new layout, it only hands the Hidden mode to the element.
    LayoutModifierElement.RemoteActionCompatParcelizer(composableView, LayoutBoundsMode.Hidden)
}
