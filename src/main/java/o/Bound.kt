/*
 * Two-valued enum naming a minimum or maximum bound.
 */
package o

enum class Bound {
    Min,
    Max
}
