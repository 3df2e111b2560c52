/*
 * Layout-request listener whose handler does nothing when called.
 */
package o

class NoOpCallback : LayoutRequestListener {
    override fun onLayoutRequested() {
    }
}
