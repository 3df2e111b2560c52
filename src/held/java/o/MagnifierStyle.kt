/*
 * Immutable magnifier options with value equality, two shared presets, and a check of whether a
 * style can be applied on the running SDK. Callers outside the class build only non-text styles
 * through the secondary constructor. The private constructor is reached by that constructor and by
 * textDefault, the only caller that passes true for isTextDefault. equals, hashCode and toString
 * handle the size and float fields through the PackedSize and Dimension helpers.
 */
package o

import android.os.Build

class MagnifierStyle private constructor(
    val isTextDefault: Boolean,
    val size: Long,
    val cornerRadius: Float,
    val elevation: Float,
    val clippingEnabled: Boolean,
    val fishEyeEnabled: Boolean,

) {

    constructor(
        size: Long = PackedSize.defaultSize(),
        cornerRadius: Float = Dimension.defaultValue(),
        elevation: Float = Dimension.defaultValue(),
        clippingEnabled: Boolean = true,
        fishEyeEnabled: Boolean = false
    ) : this(
        false,
        size,
        cornerRadius,
        elevation,
        clippingEnabled,
        fishEyeEnabled,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MagnifierStyle) return false

        // isTextDefault is compared first, so textDefault never equals defaultStyle even though
        // every other field matches.
        if (isTextDefault != other.isTextDefault) return false
        if (!PackedSize.equalSizes(size, other.size)) return false
        if (!Dimension.equalValues(
                cornerRadius,
                other.cornerRadius
            )) return false
        if (!Dimension.equalValues(elevation, other.elevation)) return false
        if (clippingEnabled != other.clippingEnabled) return false
        if (fishEyeEnabled != other.fishEyeEnabled) return false

        return true
    }

    /**
     * Uses the same six fields as equals with the usual multiplier of 31, so equal styles hash
     * alike only while hashSize and hashFloat agree with equalSizes and equalValues.
     */
    override fun hashCode(): Int {
        var result = isTextDefault.hashCode()
        result = 31 * result + PackedSize.hashSize(size)
        result = 31 * result + Dimension.hashFloat(cornerRadius)
        result = 31 * result + Dimension.hashFloat(elevation)
        result = 31 * result + clippingEnabled.hashCode()
        result = 31 * result + fishEyeEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        // The text preset prints only its name, so its copied field values never appear in the
        // output.
        return if (isTextDefault) {
            "MagnifierStyle.TextDefault"
        } else {
            "MagnifierStyle(" +
                    "size=${PackedSize.formatSize(size)}, " +
                    "cornerRadius=${Dimension.format(cornerRadius)}, " +
                    "elevation=${Dimension.format(elevation)}, " +
                    "clippingEnabled=$clippingEnabled, " +
                    "fishEyeEnabled=$fishEyeEnabled" +
                    ")"
        }
    }

    companion object {
        /**
         * Must stay declared before textDefault, which copies its fields while the companion
         * object is initialised.
         */
        val defaultStyle = MagnifierStyle()

        val textDefault = MagnifierStyle(
            true,
            defaultStyle.size,
            defaultStyle.cornerRadius,
            defaultStyle.elevation,
            defaultStyle.clippingEnabled,
            defaultStyle.fishEyeEnabled,
        )

        /**
         * Returns `true` if [style] can be used on the running SDK version: the SDK must be
         * supported, fish-eye must be off, and on SDK versions below 29 only the default
         * styles are accepted.
         */
        fun shouldApply(style: MagnifierStyle): Boolean {
            val sdkInt = Build.VERSION.SDK_INT
            return MagnifierSupport.isSupported(sdkInt) &&
                    !style.fishEyeEnabled &&
                    (style.isTextDefault || style == defaultStyle || sdkInt >= 29)
        }
    }
}
