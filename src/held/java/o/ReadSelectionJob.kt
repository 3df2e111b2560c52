package o

/**
 * Requests the bounds at the end of the selection; with no text laid out at offset 0,
 * a default-sized line is requested instead.
 */
internal suspend fun runReadSelection(
    requester: BoundsRequester,
    value: EditValue,
    popupHolder: PopupHolder,
    showing: OverflowState,
    mapper: OffsetMapper
) {
    val spec = popupHolder.textSpec
    val layout = showing.layoutResult

    val index = mapper.toDisplayed(Ranges.max(value.selection))

    // Offsets inside the text read their own bounds directly.
    val bounds = if (index < layout.input.text.length) {
        layout.paragraphs.boundsAt(index)
    } else {
        // Empty layout: a one-pixel-wide box with the default text line height.
        if (index == 0) {
            val defaultSize = DefaultTextSize.compute(spec.style, spec.density, spec.resolver)

            Bounds(0f, 0f, 1f, PackedSize.height(defaultSize))
        } else {
            // At the end of non-empty text the last character's bounds stand in.
            layout.paragraphs.boundsAt(index - 1)
        }
    }

    requester.emit(bounds)
}
