/*
 * Holds one page of items together with its page number, a total count and an optional email. The
 * custom toString prints these four fields under fixed labels instead of the generated data-class
 * format.
 */
package o

import com.telteno.idp.domain.model.EmailItem

internal data class EmailPage constructor(val items: List<setCreatedDate>, val page: Int, val total: Int, val email: EmailItem?) {
    override fun toString(): String {
        return "getSalt(read=$items, FormatUtil\$IllegalFormatConversionCategoryException=$page, FormatUtil\$ExcessiveOrMissingFormatArgumentException=$total, RegexUtil\$CheckedPatternSyntaxException=$email)"
    }
}
