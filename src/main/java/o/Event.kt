/*
 * Callers check handled and set it themselves; the class never changes it.
 */
package o

/** A one-shot value for an observer: whoever handles it first sets [handled]. */
class Event<T>(val value: T) {
    var handled = false
}
