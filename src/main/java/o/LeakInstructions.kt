/*
 * Resolves string resource ids for a key by reflection on R.string, where a missing title field
 * throws but a missing body gives null.
 */
package o

class LeakInstructions(@JvmField val key: String) {

    @JvmField
    val titleRes =
        R.string::class.java.getField("leak_instructions_${key}_title")
            .getInt(null)

    @JvmField
    val bodyRes =
        try {
            R.string::class.java.getField("leak_instructions_${key}_body")
                .getInt(null)
        } catch (e: NoSuchFieldException) {
            null
        }
}
