/*
 * Holds one mutable string, empty until assigned; JvmField exposes it to Java as a plain static
 * field.
 */
package o

/** The product's user agent ("idp/" or "key/" and the version name), set at start-up. */
object ProductInfo {
    @JvmField
    var userAgent: String = ""
}
