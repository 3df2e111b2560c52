/*
 * A mutable integer box whose public constructor starts it at zero.
 */
package app

data class IntHolder private constructor(var value: Int) {
    constructor() : this(0)
}
