package app

internal object EmptyListLayoutInfo : ListLayoutInfo {
  /**
   * Zero priority with no items describes an empty list layout.
   */
  override val priority: Int = 0
  override val items: List<ItemInfo> = emptyList()

  // Evaluated for initialization only; the values are not kept
  init {
    ViewportSize.empty()
    LayoutOrientation.Vertical
  }
}
