/*
 * Pairs an integer code with a nullable label, with value equality over both.
 */
package o

class StringList(internal var code: Int, internal var label: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StringList) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (label != other.label) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val hashCode = code.hashCode()
        val label = this.label
        // A null label adds 0, so code 5 with no label hashes to 5 * 31 = 155.
        return hashCode * 31 + (label?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return StringBuilder("StringList(RegexUtil\$CheckedPatternSyntaxException=")
            .append(code).append(", FormatUtil\$IllegalFormatConversionCategoryException=")
            .append(label).append(')').toString()
    }
}
