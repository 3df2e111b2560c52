package o

/**
 * Keyboard modifier state packed into a single int.
 */
@JvmInline
value class PointerKeyboardModifiers(private val packedValue: Int)
