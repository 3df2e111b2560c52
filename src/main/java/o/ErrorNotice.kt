/*
 * Both values are fixed at construction, and silent is always false.
 */
package o

/** A start-up failure notice: tagged with the failing task's class; not silent. */
class ErrorNotice(source: Any) {
    val silent = false
    val tag: String = source.javaClass.simpleName
}
