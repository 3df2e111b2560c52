/*
 * A single-method callback that receives values of type T.
 */
package o

interface Emitter<T> {
    fun emit(value: T)
}
