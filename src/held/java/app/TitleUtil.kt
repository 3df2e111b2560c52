/*
 * Measures text by laying it out without size limits and packs its rounded-up width and height
 * into one Long. A fixed ten-character title has its own accessor and one-line measurement.
 */
@file:JvmName("TitleUtil")

package app

import kotlin.math.ceil
import kotlin.math.roundToInt

fun titleText(): String {
    return title
}

fun measureTitle(
    vg: TextSpec,
    fp: Scale,
    fontFamilyResolver: FontLoading.Resolver
): Long {
    return measure(vg, fp, fontFamilyResolver, title, 1)
}

fun measure(
    vg: TextSpec,
    fp: Scale,
    fontFamilyResolver: FontLoading.Resolver,
    text: String,
    lineLimit: Int
): Long {
    val tl = TextLayoutInput(
        text,
        vg,
        listOf(),
        listOf(),
        fontFamilyResolver,
        fp
    )
    // Zero minimums and Int.MAX_VALUE maximums leave the layout unconstrained, so only lineLimit
    // caps the lines.
    val ic = SizeLimits.create(0, Int.MAX_VALUE, 0, Int.MAX_VALUE)
    val validLayout: TextMeasure =
        TextLayout(tl, lineLimit, false, ic) as TextMeasure
    val width = ceil(validLayout.width()).roundToInt().toLong()
    val height = ceil(validLayout.height()).roundToInt().toLong()
    // Width fills the high 32 bits and height the low 32. For example, 12.3 by 20.0 rounds to 13
    // and 20, which packs as (13 shl 32) or 20.
    return PackedSize.pack(width shl 32 or (height and 0xFFFFFFFFL))
}

private val title: String = "H".repeat(10)
