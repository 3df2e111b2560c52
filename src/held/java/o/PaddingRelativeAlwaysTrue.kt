package o

internal object PaddingRelativeAlwaysTrue :
    (PanelValue) -> Boolean {
    /**
     * Accepts every panel value, so no state change is ever vetoed.
     */
    public override fun invoke(value: PanelValue): Boolean {
        return true
    }
}
