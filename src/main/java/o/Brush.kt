package o

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Paint

/**
 * Base type of everything that can be applied to a [Paint] for a given size and alpha.
 */
sealed class Brush {
    /**
     * Not open, so every brush reports Size.Unspecified.
     */
    val intrinsicSize: Size = Size.Unspecified

    abstract fun applyTo(size: Size, p: Paint, alpha: Float)

    companion object
}
