/*
 * A brush that paints a single packed color. The brush alpha is applied by scaling the color's own
 * alpha rather than the paint's. Equality, hashing and text all go through ColorValue helpers.
 */
package o

import android.graphics.Shader

class SolidColor(val value: Long) : ShaderBrush() {
    override fun applyTo(size: Long, p: BrushPaint, alpha: Float) {
        // The paint alpha is reset to 1 because any alpha is already folded into the color below.
        p.setAlpha(1.0f)
        // For example, alpha 0.5 on a color whose alpha is 0.8 sets the color's alpha to 0.4. An
        // alpha of exactly 1 skips the rebuild.
        val color = if (alpha == 1.0f) this.value else ColorValue.withAlpha(
            this.value,
            ColorValue.alphaOf(this.value) * alpha
        )
        p.setColor(color)
        // Any shader left on the paint by another brush is cleared so that the solid color shows.
        if (p.shader != null) {
            p.shader = null as Shader?
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SolidColor) {
            return false
        }
        // Colors are compared with ColorValue.sameColor rather than by comparing the raw Long
        // values.
        if (ColorValue.sameColor(this.value, (other as SolidColor).value)) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return ColorValue.hashOf(this.value)
    }

    override fun toString(): String {
        return "SolidColor(value=${ColorValue.toText(this.value)})"
    }
}
