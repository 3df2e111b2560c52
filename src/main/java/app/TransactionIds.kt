/*
 * A random version-4 UUID on each call, so every attempt gets a new id.
 */
package app

import java.util.UUID

/** Makes the X-Transaction id each IAPS request attempt sends. */
object TransactionIds {
    fun next(): String = UUID.randomUUID().toString()
}
