/*
 * Declares ThumbScrollRange as a single shared RangeMode instance with no state.
 */
package app

object ThumbScrollRange : RangeMode
