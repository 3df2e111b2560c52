/*
 * Holds field-type data: each DefaultFieldTypeWithHints compares id, type and hint field by field,
 * DefaultFakeData wraps a map of them keyed by string, and DefaultFieldType is a Gson TypeToken
 * capturing that map's generic type so Gson can read JSON into Map<String,
 * DefaultFieldTypeWithHints>.
 */
package o

import com.google.gson.reflect.TypeToken

class DefaultFieldTypeWithHints(
    internal var id: Int,
    @JvmField var type: Int,
    @JvmField var hint: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefaultFieldTypeWithHints) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (hint != other.hint) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines fields in the same order equals checks them; id 1 and type 2 give (1 * 31 + 2)
        // * 31 = 1023 plus the hint's hash.
        return (id.hashCode() * 31 + type.hashCode()) * 31 + hint.hashCode()
    }

    override fun toString(): String {
        // The labels printed differ from the property names.
        return StringBuilder("DefaultFieldTypeWithHints(read=").append(id)
            .append(", RemoteActionCompatParcelizer=").append(type)
            .append(", FormatUtil\$ExcessiveOrMissingFormatArgumentException=").append(hint).append(')').toString()
    }

    class DefaultFakeData(internal var fieldTypes: Map<String, DefaultFieldTypeWithHints>) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DefaultFakeData) {
                return false
            }
            // Map equality compares entries with DefaultFieldTypeWithHints.equals.
            if (fieldTypes != other.fieldTypes) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return fieldTypes.hashCode()
        }

        override fun toString(): String {
            return StringBuilder("DefaultFakeData(RegexUtil\$CheckedPatternSyntaxException=")
                .append(fieldTypes).append(')').toString()
        }
    }

    /**
     * JvmSuppressWildcards keeps the value type exact rather than a wildcard, which Gson sees when
     * reading the type reflectively.
     */
    class DefaultFieldType : TypeToken<Map<String, @JvmSuppressWildcards DefaultFieldTypeWithHints>>()
}
