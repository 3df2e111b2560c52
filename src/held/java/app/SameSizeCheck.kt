/*
 * Checks whether all eight values in a DialogBounds's four pairs (base, mediaItem, extra,
 * formatException) are equal.
 */
@file:JvmName("SameSizeCheck")

package app

fun allSame(dialog: DialogBounds): Boolean {
    val first = dialog.base.let { holder -> holder.first }
    val second = dialog.base.let { holder -> holder.second }
    // Each value is compared with base.first, so the values are all equal only if every comparison
    // holds.
    return first == second
            && dialog.base.first == dialog.mediaItem.first
            && dialog.base.first == dialog.mediaItem.second
            && dialog.base.first == dialog.extra.first
            && dialog.base.first == dialog.extra.second
            && dialog.base.first == dialog.formatException.first
            && dialog.base.first == dialog.formatException.second
}
