/*
 * Converts an integer blend-mode code through BlendModes.toBlendMode and sets the result on a
 * Paint.
 */
package o

import android.graphics.Paint

@Suppress("NOTHING_TO_INLINE")
internal object PaintBlendMode {
    @JvmStatic
    inline fun Paint.applyBlendMode(blendMode: Int) {
        setBlendMode(BlendModes.toBlendMode(blendMode))
    }
}
