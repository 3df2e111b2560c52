/*
 * Sets the captured boolean holder to false when invoked.
 */
package o

internal class SearchResultCallback(
    private val read: CoordinatorLayout<Boolean>
) : () -> Unit {
    override fun invoke() {
        FragmentMonitoredAddItem.setFlag(this.read, false)
    }
}
